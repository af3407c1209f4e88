package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

/**
 * The plug-in manager of a session.
 */
public interface IPluginMgr
{
    /** The plug-in of that kind ("admin", "desktop") made by the factory that the plug-in id's registration names. */
    Object getPluginInterface(String pluginID, String kind) throws SDKException;
}
