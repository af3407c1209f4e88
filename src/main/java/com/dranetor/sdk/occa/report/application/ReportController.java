package com.dranetor.sdk.occa.report.application;

import com.dranetor.cache.Cache;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.BatchCommand;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RemoteCommand;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.Vector;

/**
 * Base of the controllers of a report client document: the document and client context it is
 * attached to, the remote agent its requests go through, the shared cache, its locales and its
 * event listeners.
 */
public abstract class ReportController
{
    private ReportClientDocument document = null;
    private ClientContext clientContext = null;
    private RemoteAgent remoteAgent = null;
    private Cache cache = null;
    private Locale productLocale = Locale.getDefault();
    private Locale preferredViewingLocale = Locale.getDefault();
    private Vector listeners = new Vector();

    void attachDocument(ReportClientDocument document)
    {
        this.document = document;
    }

    void detachDocument(ReportClientDocument document)
    {
        if (this.document == document)
            this.document = null;
    }

    ReportClientDocument getOwnerDocument()
    {
        return document;
    }

    void addClientContext(ClientContext clientContext)
    {
        this.clientContext = clientContext;
    }

    void removeClientContext(ClientContext clientContext)
    {
        if (this.clientContext == clientContext)
            this.clientContext = null;
    }

    void setCache(Cache cache)
    {
        this.cache = cache;
    }

    void setRequestContext(RemoteAgent remoteAgent)
    {
        this.remoteAgent = remoteAgent;
    }

    RemoteAgent getRemoteAgent()
    {
        return remoteAgent;
    }

    /** Every controller's state check: the controller must be connected to an open document. */
    void checkState() throws ReportSDKException
    {
        if (remoteAgent == null)
            ReportSDKException.throwReportSDKException(-2147215349,
                SDKResourceManager.getString("Error_DocIsNotOpen", productLocale));
    }

    /** Sends a request through the agent; a failed result throws. */
    ResultInfo sendRequest(int requestId, int options, IXMLSerializable argument) throws ReportSDKException
    {
        checkState();
        ResultInfo result = remoteAgent.request(requestId, options, argument, RequestMode.DEFAULT);
        if (ResultCode.FAILED(result.getResultCode()))
            ResultErrorHandler.throwError(result, productLocale);
        return result;
    }

    /** The request ID that carries edit commands. */
    int getRequestId()
    {
        return RequestID._executeCommand;
    }

    /** Runs a command at once (now true), or bound to the agent and sent in a batch. */
    void execute(RemoteCommand command, boolean now) throws ReportSDKException
    {
        if (now)
        {
            command.execute();
            return;
        }
        BatchCommand batch = new BatchCommand();
        batch.add(command);
        batch.setRemoteAgent(remoteAgent);
        batch.setRequestId(getRequestId());
        batch.execute();
    }

    /** Refreshes the document's data from the database. */
    void refreshData() throws ReportSDKException
    {
        document.getRowsetController().refresh();
    }

    /** No caller sets a status listener, so there is none. */
    IStatusListener getStatusListener()
    {
        return null;
    }

    /** Runs an action at once (now true) or within the agent's batch. */
    void executeAction(ReportAction action, boolean now) throws ReportSDKException
    {
        action.batched = !now;
        action.execute();
    }

    Vector getEventListeners()
    {
        return listeners;
    }

    void updateLocale(Locale locale)
    {
        productLocale = locale;
        preferredViewingLocale = locale;
    }

    void updateProductLocale(Locale locale)
    {
        productLocale = locale;
    }

    void updatePreferredViewingLocale(Locale locale)
    {
        preferredViewingLocale = locale;
    }

    Locale getLocale()
    {
        return productLocale;
    }

    public Locale getProductLocale()
    {
        return productLocale;
    }

    Locale getPreferredViewingLocale()
    {
        return preferredViewingLocale;
    }
}
