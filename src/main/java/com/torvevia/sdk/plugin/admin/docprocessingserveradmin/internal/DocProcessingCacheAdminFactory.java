/*
 * Lets the plugin manager create the cache server admin: makePlugin returns a fresh
 * DocProcessingCacheAdmin on each call, but only for the name "admin", while the locale methods
 * give a display name from the server message bundle and an empty description.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The Document Data Processing Cache Server Admin factory class.
 *
 */
public class DocProcessingCacheAdminFactory implements IPluginFactory
{

    public Object makePlugin(String pluginName) throws SDKException
    {
        Object plugin = null;
        if ("admin".equals(pluginName)) {
            plugin = new DocProcessingCacheAdmin();
        }
        else {
            // Any other name, null included, throws PluginNotFound with the requested name
            // appended to the fixed prefix.
            throw new SDKException.PluginNotFound("CrystalEnterprise.DocProcessingCacheAdmin." +
                                             pluginName);
        }
        return plugin;
    }
    

    public String getLocalizedName(Locale reqLocale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65000), reqLocale);
    }

    public String getLocalizedDescription(Locale reqLocale)
    {
        return "";
    }

}
