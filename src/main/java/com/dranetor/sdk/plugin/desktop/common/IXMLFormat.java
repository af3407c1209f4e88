package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the XML export format.
 */
public interface IXMLFormat
{
}
