/*
 * Creates a `ReportAppServerAdmin` only for the "admin" logon string and supplies a localized name
 * from a message bundle.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ReportAppServerAdminFactory
    implements IPluginFactory
{

    public Object makePlugin(String logonStr)
        throws SDKException
    {
        // Any other string, such as "user", throws `PluginNotFound` with the string appended to a
        // fixed prefix. A null string fails at the `equals` call.
        if(logonStr.equals("admin"))
            return new ReportAppServerAdmin();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.ReportAppServerAdmin." + logonStr);
    }

    public String getLocalizedName(Locale locale)
    {
        // Looks up the name by the numeric message key converted to text.
        return ServerMsgResourcesBundle.getString(Integer.toString(65065), locale);
    }

    public String getLocalizedDescription(Locale locale)
    {
        // Always returns an empty string.
        return "";
    }

    public ReportAppServerAdminFactory()
    {
    }
}
