/*
 * Plugin factory whose only product is a new CacheServerAdmin, made when the requested kind is
 * "admin"; any other kind throws PluginNotFound naming the plugin and kind, and a null kind throws
 * NullPointerException from equals.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class CacheServerAdminFactory
    implements IPluginFactory
{
    public CacheServerAdminFactory()
    {
    }

    public Object makePlugin(String told)
        throws SDKException
    {
        if(told.equals("admin"))
            return new CacheServerAdmin();
        else
            throw new SDKException.PluginNotFound((new StringBuffer("CrystalEnterprise.CacheServerAdmin")).append(".").append(told).toString());
    }

    public String getLocalizedName(Locale locale)
    {
        // The name comes from the server message bundle under key 65063; the description is always
        // empty.
        return ServerMsgResourcesBundle.getString(Integer.toString(65063), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
