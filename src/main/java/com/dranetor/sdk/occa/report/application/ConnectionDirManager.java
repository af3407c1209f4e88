package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ObjectState;
import com.dranetor.proxy.remoteagent.FetchDirectoryItemChildrenRequest;
import com.dranetor.proxy.remoteagent.ItemValueFetcher;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestOptions;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.ConnectionDirectory;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.IConnection;
import com.dranetor.sdk.occa.report.data.IConnectionDirectory;
import com.dranetor.sdk.occa.report.data.IConnectionDirectoryItem;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;

/**
 * Browses a server-side connection directory through a remote agent. initialize supplies the
 * agent, open records the mode and flags, and the directory is loaded on first access.
 */
public class ConnectionDirManager implements IReportAppService {
    private Locale productLocale = Locale.getDefault();

    private Locale preferredViewingLocale = Locale.getDefault();

    private RemoteAgent _remoteAgent = null;

    private int _mode = 0;

    private int _flags = 0;

    private IConnectionDirectory _connectionDirectory = null;

    private java.lang.String _connectionDirectoryRemoteID = null;

    private ObjectState objectState = null;

    public ConnectionDirManager() {
        objectState = new ObjectState(productLocale, preferredViewingLocale, -2147213274, "Error_Conndirmgr_IsNotOpened",
                -2147213274, "Error_Conndirmgr_IsOpening", -2147213274, "Error_Conndirmgr_IsClosing",
                -2147213274, "Error_Conndirmgr_IsClosed", -2147213274, "Error_Conndirmgr_IsAlreadyOpened");
    }

    /**
     * Does nothing in states -1 and -4. If a directory was loaded, the server is asked to drop it
     * by remote ID before the agent is released. A fresh ConnectionDirectory carrying only that ID
     * is sent.
     */
    public void close()
            throws ReportSDKException {
        int i = objectState.getObjectState();
        if (i == -1 || i == -4)
            return;
        objectState.stopping();
        try {
            if (_remoteAgent != null) {
                try {
                    if (_connectionDirectory != null) {
                        ConnectionDirectory connectiondirectory = new ConnectionDirectory();
                        connectiondirectory.setRemoteID(_connectionDirectoryRemoteID);
                        _remoteAgent.request(136, 0, connectiondirectory, RequestOptions.CONNECTION_DIRECTORY);
                        _connectionDirectory = null;
                    }
                } finally {
                    _remoteAgent.release(false);
                    _remoteAgent = null;
                }
            }
        } finally {
            objectState.stopped();
        }
    }

    /**
     * A shallow clone with its connection cleared is sent instead of the caller's item. The
     * returned children are stored on the caller's item and marked fetched, so getChildren will
     * not request them again.
     */
    private DirectoryItems fetchChildren(IDirectoryItem idirectoryitem)
            throws ReportSDKException {
        if (_remoteAgent == null)
            ReportSDKServerException.throwReportSDKServerException(-2147217387, com.dranetor.client.helper.SDKResourceManager.getString("Error_RemoteAgentNotSet", productLocale));
        IDirectoryItem idirectoryitem1 = (IDirectoryItem) ((IXMLClonable) idirectoryitem).clone(false);
        if (idirectoryitem1 instanceof IConnectionDirectoryItem)
            ((IConnectionDirectoryItem) idirectoryitem1).setConnection(null);
        FetchDirectoryItemChildrenRequest fetchdirectoryitemchildrenrequest = new FetchDirectoryItemChildrenRequest();
        fetchdirectoryitemchildrenrequest.setID(RequestID.fetchDirectoryItemChildrenRequest);
        fetchdirectoryitemchildrenrequest.setParent(idirectoryitem1);
        fetchdirectoryitemchildrenrequest.setConnectionDirectoryRemoteID(_connectionDirectoryRemoteID);
        ResultInfo resultinfo = sendRequest(135, 0, fetchdirectoryitemchildrenrequest);
        if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(resultinfo.getResultCode()))
            ResultErrorHandler.throwError(resultinfo, productLocale);
        DirectoryItems directoryitems = ((IDirectoryItem) resultinfo.getResultObj()).getChildren();
        idirectoryitem.setChildren(directoryitems);
        idirectoryitem.setChildrenFetched(true);
        return directoryitems;
    }

    /**
     * Collection closes the manager and releases its server directory. close does nothing when the
     * manager is already closed.
     */
    protected void finalize()
            throws Throwable {
        close();
    }

    /**
     * A null item throws before the state check. Leaf items and items whose children were already
     * fetched return the stored children without a server request.
     */
    public DirectoryItems getChildren(IDirectoryItem idirectoryitem)
            throws ReportSDKException {
        if (idirectoryitem == null)
            throw new NullPointerException();
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        Object obj = null;
        boolean flag = idirectoryitem.getChildrenFetched();
        boolean flag1 = idirectoryitem.getIsLeaf();
        if (!flag && !flag1)
            fetchChildren(idirectoryitem);
        DirectoryItems directoryitems = idirectoryitem.getChildren();
        objectState.leave();
        return directoryitems;
    }

    /**
     * Both arguments are required. The directory is loaded first if needed.
     */
    java.lang.Object[] getItemValues(IDirectoryItem idirectoryitem, java.lang.String as[])
            throws ReportSDKException {
        if (idirectoryitem == null || as == null)
            throw new NullPointerException();
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        ItemValueFetcher fetcher = new ItemValueFetcher();
        fetcher.configure(idirectoryitem, as);
        java.lang.Object aobj[] = fetcher.fetch();
        objectState.leave();
        return aobj;
    }

    public Locale getLocale() {
        return productLocale;
    }

    public Locale getProductLocale() {
        return productLocale;
    }

    public Locale getPreferredViewingLocale() {
        return preferredViewingLocale;
    }

    RemoteAgent getRemoteAgent() {
        return _remoteAgent;
    }

    /**
     * Never returns null. An empty DirectoryItems stands in when the directory has no roots.
     */
    public DirectoryItems getRoots()
            throws ReportSDKException {
        DirectoryItems directoryitems = null;
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        if (_connectionDirectory != null)
            directoryitems = _connectionDirectory.getRoots();
        if (directoryitems == null)
            directoryitems = new DirectoryItems();
        objectState.leave();
        return directoryitems;
    }

    /**
     * Tables are fetched only when the item has no connection or its tables are not yet marked
     * fetched. A deep clone with its children removed is sent.
     */
    public Tables getTables(IConnectionDirectoryItem iconnectiondirectoryitem)
            throws ReportSDKException {
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        boolean flag = false;
        IConnection iconnection = iconnectiondirectoryitem.getConnection();
        if (iconnection != null)
            flag = iconnection.getTablesFetched();
        if (!flag) {
            IConnectionDirectoryItem iconnectiondirectoryitem1 = (IConnectionDirectoryItem) ((IXMLClonable) iconnectiondirectoryitem).clone(true);
            iconnectiondirectoryitem1.setChildren(null);
            FetchDirectoryItemChildrenRequest fetchdirectoryitemchildrenrequest = new FetchDirectoryItemChildrenRequest();
            fetchdirectoryitemchildrenrequest.setID(RequestID.fetchConnectionTablesRequest);
            fetchdirectoryitemchildrenrequest.setParent(iconnectiondirectoryitem1);
            fetchdirectoryitemchildrenrequest.setConnectionDirectoryRemoteID(_connectionDirectoryRemoteID);
            ResultInfo resultinfo = sendRequest(176, 0, fetchdirectoryitemchildrenrequest);
            if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(resultinfo.getResultCode()))
                ResultErrorHandler.throwError(resultinfo, productLocale);
            IDirectoryItem idirectoryitem = (IDirectoryItem) resultinfo.getResultObj();
            // Keep the item's already loaded children while copying the fetched connection data
            DirectoryItems directoryitems = iconnectiondirectoryitem.getChildren();
            iconnectiondirectoryitem.setChildren(null);
            idirectoryitem.copyTo(iconnectiondirectoryitem, true);
            iconnectiondirectoryitem.setChildren(directoryitems);
        }
        // After a fetch, this relies on copyTo having given the item a connection.
        Tables tables = iconnectiondirectoryitem.getConnection().getTables();
        objectState.leave();
        return tables;
    }

    public void initialize(ReportAppSession reportappsession)
            throws ReportSDKException {
        _remoteAgent = reportappsession.createRequest();
        setProductLocale(reportappsession.getProductLocale());
        setPreferredViewingLocale(reportappsession.getPreferredViewingLocale());
    }

    /**
     * The mode is later sent with the directory load request.
     */
    public void open(int i, int j)
            throws ReportSDKException {
        objectState.starting();
        _mode = i;
        _flags = j;
        objectState.started();
    }

    /**
     * A null item drops the whole directory and reloads the roots. Otherwise only that item's
     * children are cleared and fetched again.
     */
    public void refresh(IDirectoryItem idirectoryitem)
            throws ReportSDKException {
        objectState.enter();
        if (idirectoryitem != null) {
            idirectoryitem.setChildrenFetched(false);
            idirectoryitem.setChildren(null);
            getChildren(idirectoryitem);
        } else {
            _connectionDirectory = null;
            getRoots();
        }
        objectState.leave();
    }

    /**
     * The remote ID is kept separately because the fetch requests and close send it back to the
     * server.
     */
    private void loadConnectionDirectory()
            throws ReportSDKException {
        ResultInfo resultinfo = sendRequest(101, _mode, null);
        if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(resultinfo.getResultCode()))
            ResultErrorHandler.throwError(resultinfo, productLocale);
        _connectionDirectory = (IConnectionDirectory) resultinfo.getResultObj();
        _connectionDirectoryRemoteID = _connectionDirectory.getRemoteID();
    }

    private ResultInfo sendRequest(int i, int j, IXMLSerializable ixmlserializable)
            throws ReportSDKException {
        return _remoteAgent.request(i, j, ixmlserializable, RequestOptions.CONNECTION_DIRECTORY);
    }

    /**
     * Unlike ClientDocument, null is stored as given, and the state object is not updated.
     */
    public void setLocale(Locale locale) {
        productLocale = locale;
        preferredViewingLocale = locale;
    }

    public void setProductLocale(Locale locale) {
        productLocale = locale;
    }

    public void setPreferredViewingLocale(Locale locale) {
        preferredViewingLocale = locale;
    }

    void setRemoteAgent(RemoteAgent remoteAgent) {
        _remoteAgent = remoteAgent;
    }
}
