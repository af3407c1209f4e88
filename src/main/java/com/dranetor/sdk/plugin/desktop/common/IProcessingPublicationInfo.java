package com.dranetor.sdk.plugin.desktop.common;

/**
 * The publication settings of a report's processing.
 */
public interface IProcessingPublicationInfo
{
}
