/*
 * Browses a server-side connection directory through a RemoteAgent. The directory and its remote
 * ID are fetched on first use, and item children and connection tables are fetched on demand and
 * cached on the items themselves. initialize takes the agent from a ReportAppSession, while open
 * only moves the ObjectState through starting to started and records the mode and flags. The
 * browsing methods bracket their work with ObjectState enter and leave. close asks the server to
 * release the loaded directory by its remote ID, then releases the agent.
 */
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

public class ConnectionDirManager implements IReportAppService {
    private Locale productLocale = Locale.getDefault();

    private Locale preferredViewingLocale = Locale.getDefault();

    private RemoteAgent _remoteAgent = null;

    /**
     * Passed as the options of the directory load request.
     */
    private int _mode = 0;

    private int _flags = 0;

    /**
     * Null means the directory is not loaded yet. close, and refresh with a null item, reset it.
     */
    private IConnectionDirectory _connectionDirectory = null;

    /**
     * Sent with every item-level request and used by close to release the directory. It survives
     * close and refresh until the next load replaces it.
     */
    private java.lang.String _connectionDirectoryRemoteID = null;

    private ObjectState objectState = null;

    public ConnectionDirManager() {
        // All five wrong-state errors share one code and differ only by message key.
        objectState = new ObjectState(productLocale, preferredViewingLocale, -2147213274, "Error_Conndirmgr_IsNotOpened",
                -2147213274, "Error_Conndirmgr_IsOpening", -2147213274, "Error_Conndirmgr_IsClosing",
                -2147213274, "Error_Conndirmgr_IsClosed", -2147213274, "Error_Conndirmgr_IsAlreadyOpened");
    }

    /**
     * close returns at once in states -1 and -4. The inner finally releases the agent even when
     * the directory release request throws, and the outer finally always marks the state stopped.
     */
    public void close()
            throws ReportSDKException {
        int state = objectState.getObjectState();
        if (state == -1 || state == -4)
            return;
        objectState.stopping();
        try {
            if (_remoteAgent != null) {
                try {
                    if (_connectionDirectory != null) {
                        ConnectionDirectory directory = new ConnectionDirectory();
                        directory.setRemoteID(_connectionDirectoryRemoteID);
                        _remoteAgent.request(136, 0, directory, RequestOptions.CONNECTION_DIRECTORY);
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
     * Sends a shallow clone of the item, and for connection items the copy carries no connection.
     * The returned children are stored on the original item and marked as fetched, so getChildren
     * will not ask again.
     */
    private DirectoryItems fetchChildren(IDirectoryItem item)
            throws ReportSDKException {
        if (_remoteAgent == null)
            ReportSDKServerException.throwReportSDKServerException(-2147217387, com.dranetor.client.helper.SDKResourceManager.getString("Error_RemoteAgentNotSet", productLocale));
        IDirectoryItem itemCopy = (IDirectoryItem) ((IXMLClonable) item).clone(false);
        if (itemCopy instanceof IConnectionDirectoryItem)
            ((IConnectionDirectoryItem) itemCopy).setConnection(null);
        FetchDirectoryItemChildrenRequest request = new FetchDirectoryItemChildrenRequest();
        request.setID(RequestID.fetchDirectoryItemChildrenRequest);
        request.setParent(itemCopy);
        request.setConnectionDirectoryRemoteID(_connectionDirectoryRemoteID);
        ResultInfo result = sendRequest(RequestID._fetchDirectoryItemChildrenRequest, 0, request);
        if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(result.getResultCode()))
            ResultErrorHandler.throwError(result, productLocale);
        DirectoryItems children = ((IDirectoryItem) result.getResultObj()).getChildren();
        item.setChildren(children);
        item.setChildrenFetched(true);
        return children;
    }

    /**
     * Closes on garbage collection. Since close is a no-op in states -1 and -4, finalizing an
     * already closed manager does nothing.
     */
    protected void finalize()
            throws Throwable {
        close();
    }

    /**
     * Loads the directory if needed, then fetches only for items that are neither fetched nor
     * leaves. A leaf or an already fetched item just returns what it already holds.
     */
    public DirectoryItems getChildren(IDirectoryItem item)
            throws ReportSDKException {
        if (item == null)
            throw new NullPointerException();
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        boolean childrenFetched = item.getChildrenFetched();
        boolean isLeaf = item.getIsLeaf();
        if (!childrenFetched && !isLeaf)
            fetchChildren(item);
        DirectoryItems children = item.getChildren();
        objectState.leave();
        return children;
    }

    java.lang.Object[] getItemValues(IDirectoryItem item, java.lang.String names[])
            throws ReportSDKException {
        if (item == null || names == null)
            throw new NullPointerException();
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        // The values come from an ItemValueFetcher set up with the item and names, after the
        // directory has been loaded.
        ItemValueFetcher fetcher = new ItemValueFetcher();
        fetcher.configure(item, names);
        java.lang.Object values[] = fetcher.fetch();
        objectState.leave();
        return values;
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
     * Never returns null: an unloaded or rootless directory yields an empty DirectoryItems.
     */
    public DirectoryItems getRoots()
            throws ReportSDKException {
        DirectoryItems roots = null;
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        if (_connectionDirectory != null)
            roots = _connectionDirectory.getRoots();
        if (roots == null)
            roots = new DirectoryItems();
        objectState.leave();
        return roots;
    }

    /**
     * Asks the server only when the item has no connection or its connection reports tables as not
     * fetched. The request carries a deep clone with its children removed.
     */
    public Tables getTables(IConnectionDirectoryItem item)
            throws ReportSDKException {
        objectState.enter();
        if (_connectionDirectory == null)
            loadConnectionDirectory();
        boolean tablesFetched = false;
        IConnection connection = item.getConnection();
        if (connection != null)
            tablesFetched = connection.getTablesFetched();
        if (!tablesFetched) {
            IConnectionDirectoryItem itemCopy = (IConnectionDirectoryItem) ((IXMLClonable) item).clone(true);
            itemCopy.setChildren(null);
            FetchDirectoryItemChildrenRequest request = new FetchDirectoryItemChildrenRequest();
            request.setID(RequestID.fetchConnectionTablesRequest);
            request.setParent(itemCopy);
            request.setConnectionDirectoryRemoteID(_connectionDirectoryRemoteID);
            ResultInfo result = sendRequest(RequestID._fetchConnectionTablesRequest, 0, request);
            if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(result.getResultCode()))
                ResultErrorHandler.throwError(result, productLocale);
            IDirectoryItem fetched = (IDirectoryItem) result.getResultObj();
            // Keep the item's already loaded children while copying the fetched connection data
            DirectoryItems children = item.getChildren();
            // Children are detached before copyTo and put back afterwards, so copying the fetched
            // item cannot replace them. For example, an item with three loaded children keeps the
            // same three.
            item.setChildren(null);
            fetched.copyTo(item, true);
            item.setChildren(children);
        }
        Tables tables = item.getConnection().getTables();
        objectState.leave();
        return tables;
    }

    /**
     * Takes a new agent from the session and adopts the session's locales.
     */
    public void initialize(ReportAppSession session)
            throws ReportSDKException {
        _remoteAgent = session.createRequest();
        setProductLocale(session.getProductLocale());
        setPreferredViewingLocale(session.getPreferredViewingLocale());
    }

    public void open(int mode, int flags)
            throws ReportSDKException {
        objectState.starting();
        _mode = mode;
        _flags = flags;
        objectState.started();
    }

    /**
     * With an item, clears its cached children and fetches them again. With null, drops the whole
     * directory, which forces getRoots to reload it.
     */
    public void refresh(IDirectoryItem item)
            throws ReportSDKException {
        objectState.enter();
        if (item != null) {
            item.setChildrenFetched(false);
            item.setChildren(null);
            getChildren(item);
        } else {
            _connectionDirectory = null;
            getRoots();
        }
        objectState.leave();
    }

    /**
     * Request 101 with _mode as options and no argument returns the directory. Its remote ID is
     * kept for later item requests and for close.
     */
    private void loadConnectionDirectory()
            throws ReportSDKException {
        ResultInfo result = sendRequest(101, _mode, null);
        if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(result.getResultCode()))
            ResultErrorHandler.throwError(result, productLocale);
        _connectionDirectory = (IConnectionDirectory) result.getResultObj();
        _connectionDirectoryRemoteID = _connectionDirectory.getRemoteID();
    }

    /**
     * Every request uses the CONNECTION_DIRECTORY options. Only fetchChildren checks for a missing
     * agent first; elsewhere a null agent fails here with NullPointerException.
     */
    private ResultInfo sendRequest(int requestID, int options, IXMLSerializable argument)
            throws ReportSDKException {
        return _remoteAgent.request(requestID, options, argument, RequestOptions.CONNECTION_DIRECTORY);
    }

    /**
     * Unlike ClientDocument, these setters accept null and update neither the agent nor the
     * ObjectState.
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
