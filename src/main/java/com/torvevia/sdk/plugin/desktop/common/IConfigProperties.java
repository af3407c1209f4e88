package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * The settings of a hosted service, by name.
 */
public interface IConfigProperties extends IProperties
{
    /** Sends the settings changed since the last commit to the server. */
    void commit() throws SDKException;
}
