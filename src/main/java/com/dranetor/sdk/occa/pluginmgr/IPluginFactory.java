package com.dranetor.sdk.occa.pluginmgr;

/**
 * The factory of a plug-in, named by its registration META-INF/CrystalEnterprise.Plugins/ID.properties.
 */
public interface IPluginFactory
{
}
