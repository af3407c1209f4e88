package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

/**
 * Factory of the Enterprise authentication plug-in ("secEnterprise"): the CMS itself checks the
 * user and password, so the client needs nothing more than the registration and makes no plug-in.
 */
public class SecEnterpriseFactory implements IPluginFactory
{
    public Object makePlugin(String kind) throws SDKException
    {
        throw new SDKException.PluginNotFound("secEnterprise." + kind);
    }
}
