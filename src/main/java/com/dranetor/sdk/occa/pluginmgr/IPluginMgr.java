package com.dranetor.sdk.occa.pluginmgr;

/**
 * The plug-in manager of a session.
 */
public interface IPluginMgr
{
}
