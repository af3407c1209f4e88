/*
 * Base class for a report document kept on a remote report application server. Subclasses supply
 * creation, loading, saving and resource release, while this class runs the open, new and close
 * lifecycle through an ObjectState, connects and disconnects the RemoteAgent used for server
 * requests, and notifies registered listeners. open and newDocument mark the state as starting,
 * get a RemoteAgent from the ReportAppSession, then call loadDocument or initDocument. If that
 * fails, they unwind through stopping, releaseResources, disconnect and reset. The locales, time
 * zone and session are shared with the agent and session objects, and the setters push changes to
 * whichever of them already exist.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.cache.Cache;
import com.dranetor.cache.DefaultCache;
import com.dranetor.client.helper.InternalPropertyBagHelper;
import com.dranetor.client.helper.ObjectState;
import com.dranetor.lifecycle.IDisposable;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RemoteAgentListener;
import com.dranetor.proxy.remoteagent.RequestOptions;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public abstract class ClientDocument
        implements RemoteAgentListener, IDisposable, IReportAppService {
    /**
     * Used for server requests and error messages. setProductLocale also hands it to the
     * ObjectState, the RemoteAgent and the session.
     */
    private Locale productLocale = Locale.getDefault();
    private Locale preferredViewingLocale = Locale.getDefault();

    /**
     * Stays null until setTimeZone gets a non-null zone. applyServerName copies it, even when
     * null, into a session it creates.
     */
    private TimeZone timeZone = null;

    /**
     * Created on demand by getReportAppSession or applyServerName, or supplied through
     * setReportAppSession. close clears it.
     */
    private ReportAppSession _reportAppSession = null;

    /**
     * Non-null only between connectServerAgent and disconnectServerAgent. While it is set,
     * setReportAppSession is rejected.
     */
    private RemoteAgent _remoteAgent = null;

    /**
     * Read through getIsModified and written only by setModified, which surrounds the change with
     * property events.
     */
    private boolean modified = false;

    private Cache _documentCache = null;

    /**
     * Listeners are notified in insertion order. Vector keeps duplicates, so a listener added
     * twice is called twice, and remove drops only its first occurrence.
     */
    private Vector listeners = new Vector();

    /**
     * Tracks the open and close lifecycle. It is built in both constructors with the error code
     * and message key to report for each wrong-state call.
     */
    private ObjectState objectState = null;

    /**
     * Resolves object URIs for Number, folder and report sources in toPropertyBag. It is null
     * after the no-argument constructor, and then such sources go to InternalPropertyBagHelper
     * instead.
     */
    protected IEnterprisePlugin documentAppHelper = null;

    public ClientDocument() {
        initObjectState();
    }

    public ClientDocument(IEnterprisePlugin plugin) {
        initObjectState();
        documentAppHelper = plugin;
    }

    private void initObjectState() {
        // Each wrong-state error is paired with a resource key. The first four share one code, and
        // only the already-opened case has its own. The locales captured here reach the
        // ObjectState later only through the locale setters.
        objectState = new ObjectState(productLocale, preferredViewingLocale, -2147215349, "Error_DocIsNotOpen",
                -2147215349, "Error_DocIsOpening", -2147215349, "Error_DocIsClosing",
                -2147215349, "Error_DocIsClosed", -2147215348, "Error_DocIsOpenedAlready");
    }

    void addEventListener(IClientDocumentEventListener listener) {
        listeners.add(listener);
    }

    /**
     * close is a no-op in states -1 and -4. Otherwise it marks stopping, fires onClosing and lets
     * the subclass release resources.
     */
    public void close() throws ReportSDKException {
        // A listener returning true from preClosing vetoes the close before the state is even
        // checked, and no other event fires.
        if (firePreClosing(new DocumentEvent(this, null)))
            return;
        int state = objectState.getObjectState();
        if (state == -1 || state == -4)
            return;
        objectState.stopping();
        try {
            fireClosing(new DocumentEvent(this, null));
            releaseResources();
        } finally {
            // The cleanup runs even when fireClosing or releaseResources throws, so the agent is
            // released and the state reaches stopped before the exception propagates. Dropping the
            // session means the next connect builds a fresh one in applyServerName, without any
            // server name set earlier.
            _reportAppSession = null;
            disconnectServerAgent();
            fireClosed(new DocumentEvent(this, null));
            objectState.stopped();
        }
    }

    /**
     * Called by initServerAgent only when the server had already returned a document before an
     * exception occurred.
     */
    abstract void cleanupAfterFailure()
            throws ReportSDKException;

    public abstract java.lang.String displayName()
            throws ReportSDKException;

    /**
     * dispose declares no checked exception, so a ReportSDKException from close is printed rather
     * than rethrown.
     */
    public void dispose() {
        try {
            close();
        } catch (ReportSDKException e) {
            e.printStackTrace();
        }
    }

    abstract void releaseResources()
            throws ReportSDKException;

    abstract void initDocument()
            throws ReportSDKException;

    abstract void loadDocument(PropertyBag reportBag, int options)
            throws ReportSDKException;

    private void fireClosed(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((IClientDocumentEventListener) listeners.elementAt(i)).onClosed(event);

    }

    private void fireClosing(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((IClientDocumentEventListener) listeners.elementAt(i)).onClosing(event);

    }

    /**
     * Stops at the first listener that returns true and reports the veto, so later listeners never
     * see the event. The listener count is read once, before the loop.
     */
    private boolean firePreClosing(DocumentEvent event) {
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            IClientDocumentEventListener listener = (IClientDocumentEventListener) listeners.elementAt(i);
            if (listener.preClosing(event))
                return true;
        }

        return false;
    }

    /**
     * Same first-veto-wins rule as firePreClosing, but the listener count is re-read on each pass.
     */
    boolean firePreSaving(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            IClientDocumentEventListener listener = (IClientDocumentEventListener) listeners.elementAt(i);
            if (listener.preSaving(event))
                return true;
        }

        return false;
    }

    void firePropertyChanged(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((IClientDocumentEventListener) listeners.elementAt(i)).onPropertyChanged(event);

    }

    void firePropertyChanging(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((IClientDocumentEventListener) listeners.elementAt(i)).onPropertyChanging(event);

    }

    void fireSaved(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((IClientDocumentEventListener) listeners.elementAt(i)).onSaved(event);

    }

    void fireSaving(DocumentEvent event) {
        for (int i = 0; i < listeners.size(); i++)
            ((IClientDocumentEventListener) listeners.elementAt(i)).onSaving(event);

    }

    /**
     * Turns an open source into a bag whose path key is read by open. A Number, or an object whose
     * class directly implements an interface whose name contains the IFolder or IReport name,
     * becomes a URI from documentAppHelper flagged as isremotedoc. For example, Integer 42 with a
     * plugin set gives a path holding the URI for 42 plus isremotedoc true. A null location yields
     * null.
     */
    PropertyBag toPropertyBag(java.lang.Object location)
            throws ReportSDKException {
        if (location != null) {
            boolean isEnterpriseObject = false;
            if (location instanceof java.lang.Number) {
                isEnterpriseObject = true;
            } else {
                // Enterprise folders and reports are opened through their object URI
                java.lang.Class interfaces[] = location.getClass().getInterfaces();
                for (int i = 0; i < interfaces.length; i++) {
                    java.lang.Class iface = interfaces[i];
                    // indexOf matches substrings, so any interface name that contains one of these
                    // names also counts.
                    if (iface.getName().indexOf("com.dranetor.sdk.plugin.desktop.folder.IFolder") != -1 ||
                            iface.getName().indexOf("com.dranetor.sdk.plugin.desktop.report.IReport") != -1) {
                        isEnterpriseObject = true;
                        break;
                    }
                }

            }
            // Without a plugin, even a Number source falls through to the generic conversion.
            if (isEnterpriseObject && documentAppHelper != null) {
                java.lang.String uri = documentAppHelper.getObjectURI(location, productLocale);
                PropertyBag bag = new PropertyBag();
                bag.put("path", uri);
                bag.put("isremotedoc", new Boolean(true));
                return bag;
            } else {
                return InternalPropertyBagHelper.fromObject(location);
            }
        } else {
            return null;
        }
    }

    abstract IDocument getDocument();

    /**
     * A state error from enter is rethrown as a client-document exception with the same code and
     * message. The flag is copied before leave is called.
     */
    public boolean getIsModified()
            throws ReportSDKException {
        try {
            objectState.enter();
        } catch (ReportSDKException e) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    e.errorCode(), e.getMessage());
        }
        boolean isModified = modified;
        objectState.leave();
        return isModified;
    }

    /**
     * Only validates the document state and then returns the product locale, exactly as
     * getProductLocale does.
     */
    public Locale getLocale()
            throws ReportSDKException {
        try {
            objectState.enter();
            objectState.leave();
        } catch (ReportSDKException e) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    e.errorCode(), e.getMessage());
        }
        return productLocale;
    }

    public Locale getProductLocale()
            throws ReportSDKException {
        try {
            objectState.enter();
            objectState.leave();
        } catch (ReportSDKException e) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    e.errorCode(), e.getMessage());
        }
        return productLocale;
    }

    public Locale getPreferredViewingLocale()
            throws ReportSDKException {
        try {
            objectState.enter();
            objectState.leave();
        } catch (ReportSDKException e) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    e.errorCode(), e.getMessage());
        }
        return preferredViewingLocale;
    }

    /**
     * Unlike the locale getters, this does no state check.
     */
    public java.util.TimeZone getTimeZone() {
        return timeZone;
    }

    ObjectState getDocumentObjectState() {
        return objectState;
    }

    RemoteAgent getRemoteAgent() {
        return _remoteAgent;
    }

    /**
     * Returns an empty string rather than null when no session exists.
     */
    public java.lang.String getReportAppServer() {
        if (_reportAppSession != null)
            return _reportAppSession.getReportAppServer();
        else
            return "";
    }

    /**
     * Unlike applyServerName, the session created here does not receive the document's locales or
     * time zone.
     */
    public ReportAppSession getReportAppSession() {
        if (_reportAppSession == null)
            _reportAppSession = new ReportAppSession();
        return _reportAppSession;
    }

    Cache getCache() {
        if (_documentCache == null)
            _documentCache = new DefaultCache();
        return _documentCache;
    }

    public void initialize(ReportAppSession session)
            throws ReportSDKException {
        setReportAppSession(session);
    }

    /**
     * Creates the session on first use and seeds it with the locales and time zone. The server
     * name is set only when it is non-empty, so null or an empty name leaves any existing name
     * unchanged.
     */
    private void applyServerName(java.lang.String serverName)
            throws ReportSDKException {
        if (_reportAppSession == null) {
            _reportAppSession = new ReportAppSession();
            _reportAppSession.setProductLocale(productLocale);
            _reportAppSession.setPreferredViewingLocale(preferredViewingLocale);
            _reportAppSession.setTimeZone(timeZone);
        }
        if (serverName != null && serverName.length() > 0)
            _reportAppSession.setReportAppServer(serverName);
    }

    /**
     * Makes sure a session exists, initializes it, and gets an agent that reports back to this
     * document as its listener. Every successful call must later be matched by
     * disconnectServerAgent, which close and the failure paths of open and newDocument perform.
     */
    void connectServerAgent()
            throws ReportSDKException {
        applyServerName(null);
        _reportAppSession.initialize();
        _remoteAgent = _reportAppSession.createRequest();
        _remoteAgent.setListener(this);
        _remoteAgent.setProductLocale(productLocale);
        _remoteAgent.setPreferredViewingLocale(preferredViewingLocale);
    }

    /**
     * Sends the current document with request 105 and copies the remote ID of the returned
     * document onto the local one. A failed result code throws through ResultErrorHandler. Result
     * code 266247 throws a server exception with the Error_ExceedLicenseLimit message unless flag
     * is true. No request is made in states -1 and -4 or when getDocument returns null.
     */
    public void initServerAgent(boolean flag)
            throws ReportSDKException {
        boolean flag1 = false;
        int i = objectState.getObjectState();
        if (i == -1 || i == -4)
            return;
        IDocument resultDocument = null;
        RemoteAgent agent = getRemoteAgent();
        IDocument idocument = getDocument();
        if (idocument == null)
            return;
        try {
            flag1 = false;
            do {
                ResultInfo resultinfo = agent.request(105, 0, (IXMLSerializable) idocument, RequestOptions.DOCUMENT);
                int j = resultinfo.getResultCode();
                if (com.dranetor.proxy.remoteagent.ResultCode.FAILED(j))
                    ResultErrorHandler.throwError(resultinfo, productLocale);
                resultDocument = (IDocument) resultinfo.getResultObj();
                if (j == 266247 && !flag) {
                    ReportSDKServerException.throwReportSDKServerException(266247, com.dranetor.client.helper.SDKResourceManager.getString("Error_ExceedLicenseLimit", getLocaleInternal()));
                }
                idocument.setRemoteID(resultDocument.getRemoteID());
                if (!flag1)
                    return;
                break;
            } while (true);
        } catch (ReportSDKException reportsdkexception) {
            // resultDocument is set only after the failure check, so cleanup happens when the
            // 266247 check or setRemoteID throws, not when the server result itself failed.
            if (resultDocument != null) {
                cleanupAfterFailure();
                resultDocument = null;
            }
            throw reportsdkexception;
        }
    }

    Locale getLocaleInternal() {
        return productLocale;
    }

    Locale getPreferredLocaleInternal() {
        return preferredViewingLocale;
    }

    /**
     * Recognizes server locations by scheme prefix alone; null gives false.
     */
    static boolean isServerUrl(java.lang.String url) {
        if (url != null)
            return url.startsWith("ceis://") || url.startsWith("cecuid:///");
        else
            return false;
    }

    public abstract boolean isReadOnly()
            throws ReportSDKException;

    /**
     * Returns true unless ObjectState.isProcessing reports the current state.
     */
    public boolean isReadyToDispose() {
        if (objectState != null) {
            int state = objectState.getObjectState();
            return !ObjectState.isProcessing(state);
        } else {
            return true;
        }
    }

    /**
     * A state conflict from starting is rethrown as a client-document exception.
     */
    public void newDocument()
            throws ReportSDKException {
        try {
            objectState.starting();
        } catch (ReportSDKException e) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    e.errorCode(), e.getMessage());
        }
        try {
            connectServerAgent();
            initDocument();
            objectState.started();
            return;
        } catch (ReportSDKException caught) {
            // The state is moved through started, stopping, stopped and reset in that order, so
            // ObjectState goes through its normal transitions back to its initial state. Resources
            // and the agent are released before the original exception is rethrown.
            ReportSDKException failure = caught;
            objectState.started();
            objectState.stopping();
            releaseResources();
            disconnectServerAgent();
            objectState.stopped();
            objectState.reset();
            throw failure;
        }
    }

    /**
     * Converts the source, then rejects an empty path with Error_InvalidFilePath before touching
     * the state, so the document's state is left unchanged. After that it follows the same
     * connect, load and unwind sequence as newDocument.
     */
    public void open(java.lang.Object source, int options)
            throws ReportSDKException {
        PropertyBag bag = toPropertyBag(source);
        java.lang.String path = (java.lang.String) bag.get("path");
        if (path.length() == 0)
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358, com.dranetor.client.helper.SDKResourceManager.getString("Error_InvalidFilePath", productLocale));
        try {
            objectState.starting();
        } catch (ReportSDKException e) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    e.errorCode(), e.getMessage());
        }
        try {
            connectServerAgent();
            loadDocument(bag, options);
            objectState.started();
            return;
        } catch (ReportSDKException caught) {
            ReportSDKException failure = caught;
            objectState.started();
            objectState.stopping();
            releaseResources();
            disconnectServerAgent();
            objectState.stopped();
            objectState.reset();
            throw failure;
        }
    }

    public abstract java.lang.String path()
            throws ReportSDKException;

    public void postCloseServerAgent() {
    }

    public void postCreateServerAgent(boolean flag) {
        int state = objectState.getObjectState();
        if (state == -1 || state == -4)
            return;
    }

    public void preCloseServerAgent() {
    }

    public void preCreateServerAgent(boolean flag) {
        int state = objectState.getObjectState();
        if (state == -1 || state == -4)
            return;
    }

    void removeEventListener(IClientDocumentEventListener listener) {
        listeners.remove(listener);
    }

    public abstract void save()
            throws java.io.IOException, ReportSDKException;

    public abstract void saveAs(java.lang.String displayName, java.lang.Object destination, int options)
            throws ReportSDKException, java.io.IOException;

    /**
     * Fires changing before the update and changed after it, both named IsModified, even when the
     * value is unchanged.
     */
    void setModified(boolean isModified) {
        firePropertyChanging(new DocumentEvent(this, "IsModified"));
        modified = isModified;
        firePropertyChanged(new DocumentEvent(this, "IsModified"));
    }

    /**
     * Sets both locales and ignores null. Only an agent or session that already exists is updated
     * here. Ones created later get the locales in connectServerAgent and applyServerName.
     */
    public void setLocale(Locale locale)
            throws ReportSDKException {
        if (locale != null) {
            productLocale = locale;
            preferredViewingLocale = locale;
            objectState.setLocale(locale);
            if (_remoteAgent != null) {
                _remoteAgent.setLocale(locale);
            }
            if (_reportAppSession != null) {
                _reportAppSession.setLocale(locale);
            }
        }
    }

    public void setProductLocale(Locale locale)
            throws ReportSDKException {
        if (locale != null) {
            productLocale = locale;
            objectState.setProductLocale(locale);
            if (_remoteAgent != null) {
                _remoteAgent.setProductLocale(locale);
            }
            if (_reportAppSession != null) {
                _reportAppSession.setProductLocale(locale);
            }
        }
    }

    public void setPreferredViewingLocale(Locale locale)
            throws ReportSDKException {
        if (locale != null) {
            preferredViewingLocale = locale;
            objectState.setPreferredViewingLocale(locale);
            if (_remoteAgent != null) {
                _remoteAgent.setPreferredViewingLocale(locale);
            }
            if (_reportAppSession != null) {
                _reportAppSession.setPreferredViewingLocale(locale);
            }
        }
    }

    /**
     * Null is ignored. The zone goes to an existing session here, or to a new one in
     * applyServerName.
     */
    public void setTimeZone(java.util.TimeZone timezone)
            throws ReportSDKException {
        if (timezone != null) {
            timeZone = timezone;
            if (_reportAppSession != null)
                _reportAppSession.setTimeZone(timezone);
        }
    }

    /**
     * The server can be chosen only while no session exists, and getReportAppSession alone is
     * enough to create one. The changing event fires before this check, so a rejected call leaves
     * listeners with a changing event and no changed event.
     */
    public void setReportAppServer(java.lang.String serverName)
            throws ReportSDKException {
        firePropertyChanging(new DocumentEvent(this, "ReportAppServer"));
        if (_reportAppSession != null)
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    -2147215346, com.dranetor.client.helper.SDKResourceManager.getString("Error_ChangeServer", productLocale));
        applyServerName(serverName);
        firePropertyChanged(new DocumentEvent(this, "ReportAppServer"));
    }

    /**
     * Rejected once an agent is connected. The session's locales are adopted through the two
     * setters, which also push them back to the new session. A null session throws
     * NullPointerException when its locale is read.
     */
    public void setReportAppSession(ReportAppSession session)
            throws ReportSDKException {
        firePropertyChanging(new DocumentEvent(this, "ReportAppSession"));
        Locale locale = session.getProductLocale();
        Locale viewingLocale = session.getPreferredViewingLocale();
        if (_remoteAgent != null) {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    -2147215355, com.dranetor.client.helper.SDKResourceManager.getString("Error_DocServerConnectionAlreadySetup", locale));
        }
        _reportAppSession = session;
        setProductLocale(locale);
        setPreferredViewingLocale(viewingLocale);
        firePropertyChanged(new DocumentEvent(this, "ReportAppSession"));
    }

    public abstract PropertyBag UID()
            throws ReportSDKException;

    /**
     * Detaches this document as listener before releasing the agent. Because the field is cleared,
     * a second call does nothing.
     */
    void disconnectServerAgent() {
        if (_remoteAgent != null) {
            _remoteAgent.setListener(null);
            _remoteAgent.release(true);
            _remoteAgent = null;
        }
    }

    public void uninitServerAgent() {
    }
}
