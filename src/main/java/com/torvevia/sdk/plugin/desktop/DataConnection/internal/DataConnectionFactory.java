package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;

import java.util.Locale;

public class DataConnectionFactory implements IDesktopPluginFactory {

    /**
     * Constructor.
     */
    public DataConnectionFactory() {
        super();
    }

    /**
     * Creates the plugin for the given plugin kind. Only "desktop" is supported. (Non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
     */
    public Object makePlugin(String pluginId) throws SDKException {
        // Only the exact, case-sensitive id "desktop" creates a plugin. A null pluginId throws
        // NullPointerException here, not PluginNotFound.
        if (pluginId.equals("desktop")) {
            return new DesktopDataConnection();
        }
        // The message names the full plugin kind. For example, id "web" gives
        // "CrystalEnterprise.MetaData.DataConnection.web".
        throw new SDKException.PluginNotFound("CrystalEnterprise.MetaData.DataConnection." + pluginId);
    }

    /**
     * Return the localized plugin name. (Non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
     */
    public String getLocalizedName(Locale locale) {
        // This id is the lookup key into the server message bundle for the given locale.
        int id = 65118;
        return ServerMsgResourcesBundle.getString(Integer.toString(id), locale);
    }

    /**
     * Return the localized plugin description, which is empty. (Non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedDescription(Locale)
     */
    public String getLocalizedDescription(Locale locale) {
        return "";
    }
}
