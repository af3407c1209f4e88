package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the Word export format.
 */
public interface IWordFormat
{
}
