/*
 * Builds the report plugin object on request and supplies its localized display name from the
 * server message bundle; only the name "desktop" yields a plugin, and other names raise
 * PluginNotFound.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;

import java.util.Locale;

public class ReportFactory implements IDesktopPluginFactory
{
	public Object makePlugin(String s) throws SDKException
	{
		// The match is exact and case-sensitive, so "Desktop" is rejected.
		if(s.equals("desktop"))
	   	{
	   		return new DesktopReport();
	   	}
	   	throw new SDKException.PluginNotFound("CrystalEnterprise.Report." + s);
	}

	public void updateRoles()
	{
	}

	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65094), locale);
	}

	public String getLocalizedDescription(Locale locale)
	{
		return "";
	}
}
