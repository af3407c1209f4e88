package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * Sends the requests of one client, a session or a document, to the report application server
 * through its server agent, under the client's security context and cookie. Requests go out at
 * once: nothing is held back, so flush has nothing to send and a batch only counts its nesting.
 */
public class RemoteAgent
{
    private final ServerAgent serverAgent = new ServerAgent();
    private ISecurityContext securityContext = null;
    private String cookie = null;
    private Object clientContext = null;
    private RemoteAgentListener listener = null;
    private Locale productLocale = Locale.getDefault();
    private Locale preferredViewingLocale = Locale.getDefault();
    private int batchCount = 0;

    /**
     * Sends one request under this agent's security context, with the cookie as the object name.
     * Until the agent has a cookie, a document in the answer gives it one (documentCookie).
     */
    public ResultInfo request(int requestID, int options, Object argument, Object mode) throws ReportSDKException
    {
        ResultInfo result = sendRequest(securityContext, cookie, requestID, options, argument, mode);
        if (cookie == null)
            cookie = documentCookie(result);
        return result;
    }

    /**
     * The cookie that names a document's session on the server: the remote ID of the document that an
     * answer holds, or null when it holds none.
     */
    static String documentCookie(ResultInfo result)
    {
        if (result.getResultObj() instanceof IDocument)
            return ((IDocument)result.getResultObj()).getRemoteID();
        return null;
    }

    /**
     * The mode (request options, mode or type) is not sent: the adapter's frame has no place for it.
     */
    public ResultInfo sendRequest(ISecurityContext context, String objectName, int requestID, int options, Object argument, Object mode) throws ReportSDKException
    {
        checkConnection();
        return serverAgent.request(requestID, options, objectName, context, (IXMLSerializable)argument);
    }

    public void checkConnection() throws ReportSDKException
    {
        if (serverAgent.getCommunicationAdapter() == null)
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", productLocale));
    }

    public void flush()
    {
    }

    public void beginBatch()
    {
        batchCount++;
    }

    public void endBatch()
    {
        if (batchCount > 0)
            batchCount--;
    }

    public int getBatchCount()
    {
        return batchCount;
    }

    /**
     * Lets go of the adapter and the client context; the listener, if told, hears before and after.
     */
    public void release(boolean notifyListener)
    {
        if (notifyListener && listener != null)
            listener.preCloseServerAgent();
        serverAgent.removeClientContext(clientContext);
        serverAgent.setCommunicationAdapter(null);
        clientContext = null;
        if (notifyListener && listener != null)
            listener.postCloseServerAgent();
    }

    public ServerAgent getServerAgent()
    {
        return serverAgent;
    }

    public void setCommunicationAdapter(ICommunicationAdapter adapter)
    {
        serverAgent.setCommunicationAdapter(adapter);
    }

    public ISecurityContext getSecurityContext()
    {
        return securityContext;
    }

    public void setSecurityContext(ISecurityContext context)
    {
        securityContext = context;
        if (context != null)
        {
            context.setProductLocale(productLocale);
            context.setPreferredViewingLocale(preferredViewingLocale);
        }
    }

    public String getCookie()
    {
        return cookie;
    }

    public void setCookie(String value)
    {
        cookie = value;
    }

    public void setClientContext(Object context)
    {
        clientContext = context;
    }

    public void removeClientContext(Object context)
    {
        if (clientContext == context)
            clientContext = null;
    }

    public void setListener(RemoteAgentListener value)
    {
        listener = value;
    }

    public void setLocale(Locale locale)
    {
        setProductLocale(locale);
        setPreferredViewingLocale(locale);
    }

    /**
     * The locales travel in the security context, so they are set there too.
     */
    public void setProductLocale(Locale locale)
    {
        productLocale = locale;
        if (securityContext != null)
            securityContext.setProductLocale(locale);
    }

    public void setPreferredViewingLocale(Locale locale)
    {
        preferredViewingLocale = locale;
        if (securityContext != null)
            securityContext.setPreferredViewingLocale(locale);
    }
}
