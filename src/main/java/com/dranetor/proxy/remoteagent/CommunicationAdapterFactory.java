package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Makes the communication adapter of a report application server and connects it. Servers are
 * reached through the "TCPIP" adapter, the one the client options name.
 */
public class CommunicationAdapterFactory
{
    private Locale productLocale = Locale.getDefault();
    private Locale preferredViewingLocale = Locale.getDefault();

    public ICommunicationAdapter createAdapter(String serverName) throws ReportSDKException
    {
        ICommunicationAdapter adapter = new TCPIPCommunicationAdapter();
        adapter.setProductLocale(productLocale);
        adapter.setPreferredViewingLocale(preferredViewingLocale);
        adapter.connect(serverName);
        return adapter;
    }

    public void setProductLocale(Locale locale)
    {
        productLocale = locale;
    }

    public void setPreferredViewingLocale(Locale locale)
    {
        preferredViewingLocale = locale;
    }
}
