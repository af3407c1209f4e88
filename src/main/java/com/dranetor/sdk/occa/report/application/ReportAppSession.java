/*
 * Holds the settings of one session with a report application server (server name, locales, time
 * zone, security context) and turns them into a communication adapter and remote agents.
 * initialize must run before createRequest. Unless an adapter was supplied, it picks a server name
 * and builds the adapter in connectToServer. It then sends one request whose result carries a
 * security context and copies that into the session's context. createRequest returns a new
 * RemoteAgent per call, sharing the session adapter, and setters push locale and time zone changes
 * into whichever of context, adapter and agent already exist.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.CommunicationAdapterFactory;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RequestOptions;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.proxy.remoteagent.ServerInfo;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.TimeZone;

public class ReportAppSession
{
    /**
     * Empty by default; filled by setReportAppServer or, during initialize, from client options.
     */
    private String reportAppServer;
    private Locale locale;
    private Locale preferredViewingLocale;
    private TimeZone timeZone;
    private ISecurityContext securityContext;
    /**
     * Becomes true only after the security context has been fetched; createRequest refuses to work
     * while it is false.
     */
    private boolean initialized;
    /**
     * Built by connectToServer, or supplied earlier through setCommunicationAdapter, in which case
     * initialize skips the server lookup entirely.
     */
    private ICommunicationAdapter communicationAdapter;
    private RemoteAgent remoteAgent;
    /**
     * Set only when the fetched result is a PropertyBag carrying server agent info; otherwise it
     * keeps 0.
     */
    private int serverVersion;

    public ReportAppSession()
    {
        this.reportAppServer = "";
        this.locale = Locale.getDefault();
        this.preferredViewingLocale = Locale.getDefault();
        this.timeZone = null;
        this.securityContext = new SecurityContext();
        this.initialized = false;
        this.communicationAdapter = null;
        this.remoteAgent = null;
        this.serverVersion = 0;
        // Stamps the security context with a fixed client version before any request can carry it.
        this.securityContext.setClientVersion(0x2003003);
    }

    /**
     * Captures the adapter and locales at creation; sendRequest passes the session context on
     * every call instead.
     */
    private void createRemoteAgent()
    {
        this.remoteAgent = new RemoteAgent();
        this.remoteAgent.setCommunicationAdapter(this.communicationAdapter);
        this.remoteAgent.setProductLocale(this.locale);
        this.remoteAgent.setPreferredViewingLocale(this.preferredViewingLocale);
    }

    private void connectToServer() throws ReportSDKException
    {
        String serverName = this.resolveServerName();
        if (serverName == null || serverName.length() == 0)
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217390, SDKResourceManager.getString("Error_ServerNotFound", this.locale));
        }

        CommunicationAdapterFactory adapterFactory = new CommunicationAdapterFactory();
        adapterFactory.setProductLocale(this.locale);
        adapterFactory.setPreferredViewingLocale(this.preferredViewingLocale);
        ICommunicationAdapter adapter = null;
        adapter = adapterFactory.createAdapter(serverName);
        adapter.setTimeZone(this.timeZone);
        this.communicationAdapter = adapter;
    }

    /**
     * Package-private; throws a client document exception unless initialize has completed. Each
     * call builds a new RemoteAgent that shares the session adapter but carries a clone of the
     * session's security context rather than the session's object.
     */
    RemoteAgent createRequest() throws ReportSDKException
    {
        if (!this.initialized)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215351, SDKResourceManager.getString("Error_ReportAppSessionNotInitialized", this.locale));
        }

        RemoteAgent request = new RemoteAgent();
        ICommunicationAdapter adapter = null;
        adapter = this.communicationAdapter;
        ISecurityContext context;
        if (this.securityContext == null)
        {
            context = new SecurityContext();
            context.setProductLocale(this.locale);
            context.setPreferredViewingLocale(this.preferredViewingLocale);
        }
        else
        {
            context = (ISecurityContext)((IClone)this.securityContext).clone(true);
        }

        request.setCommunicationAdapter(adapter);
        request.setSecurityContext(context);
        request.setProductLocale(this.locale);
        request.setPreferredViewingLocale(this.preferredViewingLocale);
        return request;
    }

    /**
     * Loads the class with Class.forName and uses its no-argument constructor; only an
     * IReportAppService is bound to this session, and any other object is returned as created.
     */
    public Object createService(String className) throws ClassNotFoundException, ReportSDKException, IllegalAccessException, InstantiationException
    {
        Class serviceClass = Class.forName(className);
        Object service = null;
        service = serviceClass.newInstance();
        if (service instanceof IReportAppService)
        {
            IReportAppService appService = (IReportAppService)service;
            appService.initialize(this);
        }

        return service;
    }

    public Locale getLocale()
    {
        return this.locale;
    }

    public Locale getProductLocale()
    {
        return this.locale;
    }

    public Locale getPreferredViewingLocale()
    {
        return this.preferredViewingLocale;
    }

    public TimeZone getTimeZone()
    {
        return this.timeZone;
    }

    /**
     * An explicitly set name wins; otherwise the adapter's connection server name is reported, or
     * an empty string when there is no adapter either.
     */
    public String getReportAppServer()
    {
        if (this.reportAppServer != null && this.reportAppServer.length() > 0)
        {
            return this.reportAppServer;
        }
        else
        {
            return this.communicationAdapter != null ? this.communicationAdapter.getConnectionServerName() : "";
        }
    }

    public ISecurityContext getSecurityContext()
    {
        return this.securityContext;
    }

    /**
     * Needs a non-null security context; a second call after success does nothing.
     */
    public void initialize() throws ReportSDKException
    {
        if (this.securityContext == null)
        {
            throw new NullPointerException();
        }
        else if (this.initialized)
        {
        }
        else
        {
            if (this.communicationAdapter == null)
            {
                ClientSDKOptions.readClientSDKOptions();
                ServerInfo serverInfo;
                // Client options are consulted only when no name was set, and the next server is
                // taken only if its adapter is TCPIP, ignoring case; otherwise connectToServer
                // reports server not found.
                if (this.reportAppServer == null || this.reportAppServer.length() == 0)
                {
                    serverInfo = ClientSDKOptions.getNextServerInfo();
                    if (serverInfo != null && serverInfo.m_Adapter.equalsIgnoreCase("TCPIP"))
                    {
                        this.reportAppServer = serverInfo.m_ServerName;
                    }
                }

                this.connectToServer();
            }

            // The flag is set only after the fetch succeeds; if it throws, a retry skips the
            // server lookup because the adapter is already stored.
            this.fetchSecurityContext();
            this.initialized = true;
        }
    }

    /**
     * Sends command 154 with no object name and no options; a failed result code becomes an
     * exception. The result is a security context itself or a PropertyBag holding one under
     * "SecurityContext".
     */
    private void fetchSecurityContext() throws ReportSDKException
    {
        ResultInfo resultInfo = this.sendRequest(null, 154, 0, null);
        if (ResultCode.FAILED(resultInfo.getResultCode()))
        {
            ResultErrorHandler.throwError(resultInfo, this.locale);
        }

        IXMLSerializable resultObj = resultInfo.getResultObj();
        SecurityContext context;
        if (resultObj instanceof ISecurityContext)
        {
            context = (SecurityContext)resultObj;
        }
        else
        {
            PropertyBag bag = (PropertyBag)resultObj;
            context = (SecurityContext)bag.get("SecurityContext");
            this.serverVersion = ((ServerAgentInfo)bag.get("ServerAgentInfo")).getServerVersion();
        }

        if (context == null)
        {
            throw new NullPointerException();
        }
        else
        {
            // Copies into the existing session context instead of replacing it, so references
            // obtained earlier from getSecurityContext see the fetched values.
            context.copyTo(this.securityContext, true);
        }
    }

    /**
     * Every request goes out with the session security context and default request options; the
     * agent is created on first use.
     */
    private ResultInfo sendRequest(String objectName, int command, int options, IXMLSerializable argument) throws ReportSDKException
    {
        if (this.remoteAgent == null)
        {
            this.createRemoteAgent();
        }

        return this.remoteAgent.sendRequest(this.securityContext, objectName, command, options, argument, RequestOptions.DEFAULT);
    }

    /**
     * Only affects initialize when set beforehand; an agent already created by sendRequest keeps
     * the adapter it captured.
     */
    public void setCommunicationAdapter(ICommunicationAdapter adapter)
    {
        this.communicationAdapter = adapter;
    }

    /**
     * Sets product and viewing locale to the same value and forwards it to whichever of context,
     * adapter and session agent exist; agents returned by createRequest are not updated.
     */
    public void setLocale(Locale newLocale)
    {
        this.locale = newLocale;
        this.preferredViewingLocale = this.locale;
        if (this.securityContext != null)
        {
            this.securityContext.setLocale(this.locale);
        }

        if (this.communicationAdapter != null)
        {
            this.communicationAdapter.setLocale(this.locale);
        }

        if (this.remoteAgent != null)
        {
            this.remoteAgent.setLocale(this.locale);
        }

    }

    public void setProductLocale(Locale newLocale)
    {
        this.locale = newLocale;
        if (this.securityContext != null)
        {
            this.securityContext.setProductLocale(this.locale);
        }

        if (this.communicationAdapter != null)
        {
            this.communicationAdapter.setProductLocale(this.locale);
        }

        if (this.remoteAgent != null)
        {
            this.remoteAgent.setProductLocale(this.locale);
        }

    }

    public void setPreferredViewingLocale(Locale newLocale)
    {
        this.preferredViewingLocale = newLocale;
        if (this.securityContext != null)
        {
            this.securityContext.setPreferredViewingLocale(this.preferredViewingLocale);
        }

        if (this.communicationAdapter != null)
        {
            this.communicationAdapter.setPreferredViewingLocale(this.preferredViewingLocale);
        }

        if (this.remoteAgent != null)
        {
            this.remoteAgent.setPreferredViewingLocale(this.preferredViewingLocale);
        }

    }

    /**
     * Reaches only the adapter; the stored value is also applied to adapters built later by
     * connectToServer.
     */
    public void setTimeZone(TimeZone newTimeZone)
    {
        this.timeZone = newTimeZone;
        if (this.communicationAdapter != null)
        {
            this.communicationAdapter.setTimeZone(this.timeZone);
        }

    }

    /**
     * Compares null-safely: the same value, including both null, is a no-op even after
     * initialization, while a different one then throws. Initialized with "srvA", setting "srvA"
     * does nothing; "srvB" throws.
     */
    public void setReportAppServer(String serverName) throws ReportSDKException
    {
        if (this.reportAppServer != null || serverName != null)
        {
            if (this.reportAppServer == null || serverName == null || !this.reportAppServer.equals(serverName))
            {
                if (this.initialized)
                {
                    ReportSDKClientDocException.throwReportSDKClientDocException(-2147215350, SDKResourceManager.getString("Error_ChangeIdentity", this.locale));
                }

                this.reportAppServer = serverName;
            }
        }
    }

    /**
     * Returns any non-empty stored name unchanged; a null or empty name raises server not found.
     */
    private String resolveServerName() throws ReportSDKException
    {
        String serverName = null;
        if (this.reportAppServer != null && (this.reportAppServer.length() != 0 || this.reportAppServer.startsWith("IOR")))
        {
            serverName = this.reportAppServer;
        }
        else
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217390, SDKResourceManager.getString("Error_ServerNotFound", this.locale));
        }

        return serverName;
    }
}
