package com.torvevia.sdk.plugin.desktop.common;

/**
 * Named values, such as the placeholders of a server node.
 */
public interface INameValuePairs
{
}
