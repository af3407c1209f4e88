package com.dranetor.sdk.plugin.desktop.common;

/**
 * The processing server group that runs a report.
 */
public interface IProcessingServerGroupInfo
{
}
