/*
 * Declares what any adapter to a report application server provides: connecting to a named server,
 * sending a request, reporting the connected server, and taking locale and time zone settings.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Carries requests to a report application server and brings back their results.
 */
public interface ICommunicationAdapter
{
    /**
     * CommunicationAdapterFactory sets both locales first and calls this before it hands the
     * adapter out, so a returned adapter is already connected.
     */
    public void connect(String serverName) throws ReportSDKException;

    public String getConnectionServerName();

    public boolean isInSameProcess();

    /**
     * RemoteAgent passes its cookie as params and casts its argument to IXMLSerializable before
     * the call.
     */
    public ResultInfo request(int command, int options, String params, ISecurityContext context, IXMLSerializable obj) throws ReportSDKException;

    public void setLocale(Locale locale);

    public void setProductLocale(Locale locale);

    public void setPreferredViewingLocale(Locale locale);

    public void setTimeZone(TimeZone timeZone);
}
