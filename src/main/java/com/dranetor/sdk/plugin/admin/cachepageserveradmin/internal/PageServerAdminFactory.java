/*
 * Plugin factory whose only product is a new PageServerAdmin, made when the requested kind is
 * "admin"; any other kind throws PluginNotFound naming the plugin and kind, and a null kind throws
 * NullPointerException from equals.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class PageServerAdminFactory
    implements IPluginFactory
{
    public PageServerAdminFactory()
    {
    }

    public Object makePlugin(String told)
        throws SDKException
    {
        if(told.equals("admin"))
            return new PageServerAdmin();
        else
            throw new SDKException.PluginNotFound((new StringBuffer("CrystalEnterprise.PageServerAdmin")).append(".").append(told).toString());
    }

    public String getLocalizedName(Locale locale)
    {
        // The name comes from the server message bundle under key 65064; the description is always
        // empty.
        return ServerMsgResourcesBundle.getString(Integer.toString(65064), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        return "";
    }
}
