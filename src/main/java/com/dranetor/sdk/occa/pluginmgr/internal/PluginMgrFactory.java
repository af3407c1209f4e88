package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the plug-in manager of a session (the "PluginDistribution" service).
 */
public class PluginMgrFactory implements IOCCAFactory
{
    public Object makeOCCA(String server, ISecuritySession session)
    {
        return new PluginMgr();
    }
}
