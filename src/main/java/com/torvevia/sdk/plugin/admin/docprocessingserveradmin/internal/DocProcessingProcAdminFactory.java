/*
 * Lets the plugin manager create the processing server admin: makePlugin returns a new
 * DocProcessingProcAdmin on each call, only when asked for "admin", and the locale methods supply
 * a bundle-based display name and an empty description.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The Document Data Processing Server Admin factory class.
 *
 */
public class DocProcessingProcAdminFactory implements IPluginFactory
{

    public Object makePlugin(String pluginName) throws SDKException
    {
        Object plugin = null;
        if ("admin".equals(pluginName)) {
            plugin = new DocProcessingProcAdmin();
        }
        else {
            // Every other name, null as well, ends in PluginNotFound, which carries the requested
            // name after the fixed prefix.
            throw new SDKException.PluginNotFound("CrystalEnterprise.DocProcessingProcAdmin." +
                                             pluginName);
        }
        return plugin;
    }
    

    public String getLocalizedName(Locale reqLocale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65001), reqLocale);
    }

    public String getLocalizedDescription(Locale reqLocale)
    {
        return "";
    }

}
