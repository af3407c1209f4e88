package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

/**
 * The factory of a plug-in, named by its registration META-INF/CrystalEnterprise.Plugins/ID.properties.
 */
public interface IPluginFactory
{
    /** The plug-in for the kind ("admin", "desktop"); PluginNotFound for a kind it does not make. */
    Object makePlugin(String kind) throws SDKException;
}
