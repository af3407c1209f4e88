/*
 * Keeps one report document that lives on a report server in step with a set of client-side
 * controllers, and opens, refreshes, saves and serializes that document. Construction wires one
 * shared cache and one client context into the controllers, connectServerAgent later gives them
 * the request context, and setReportDocument rebinds them each time the document object is
 * replaced. loadDocument either fetches a server document or uploads a local file's bytes, and for
 * server documents it may reuse sections from a static cross-instance cache when timestamps match.
 * Most public accessors first pass an enter/leave gate on the document ObjectState, while save,
 * saveAs and the option setters hold that state open around their work. activeCount and
 * suspendCount together decide when close reaches the base class.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.cache.Cache;
import com.dranetor.cache.CacheEntry;
import com.dranetor.client.helper.ExportOptionsHelper;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.ObjectState;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.doccache.DocumentCache;
import com.dranetor.proxy.remoteagent.AttachedDataDocumentRequest;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.DocumentTracker;
import com.dranetor.proxy.remoteagent.FetchDataDocumentRequest;
import com.dranetor.proxy.remoteagent.FileRequestLog;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RemoteEvent;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestLog;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SaveAsDataDocumentRequest;
import com.dranetor.proxy.remoteagent.ServerAgent;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.document.ReportOptions;
import com.dranetor.sdk.occa.report.document.RepositoryLogonInfo;
import com.dranetor.sdk.occa.report.document.SummaryInfo;
import com.dranetor.sdk.occa.report.exportoptions.CharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.DataOnlyExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.EditableRTFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.IDataOnlyExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ITextExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.PageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.exportoptions.TextExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A ReportClientDocument object gives you access to member
 * controllers, storage properties, and data definition,
 * report document, and report definition objects. The
 * ReportClientDocument object also provides methods to load,
 * close, and save the report document.
 */

public class ReportClientDocument extends ClientDocument implements Externalizable, IXMLSerializable
{

    // Report document
    private IReportDocument reportDocument = null;

    // Report source
    private ReportSource reportSource = new ReportSource();

    // Database controller
    private DatabaseController databaseController = new DatabaseController();

    // Report definition controller
    private ReportDefController reportDefController = new ReportDefController();

    // Data definition controller
    private DataDefController dataDefController = new DataDefController(this);

    // Subreport controller
    private SubreportController subreportController = new SubreportController();

    // Rowset controller
    private RowsetController rowsetController = new RowsetController(databaseController);

    // Search controller
    private SearchController searchController = new SearchController();

    // Custom function controller
    private CustomFunctionController customFunctionController = new CustomFunctionController();

    // Print Output controller
    private PrintOutputController printOutputController = new PrintOutputController();

    // Source settings (path, openreadonly, isremotedoc)
    private PropertyBag sourceBag = null;

    /**
     * Read only by notifyRemoteRefresh, which skips the path-change notification after a save
     * whenever this tracker is null.
     */
    private DocumentTracker docTracker = null;

    /**
     * One context object shared by every controller: attachControllers points its document at this
     * object and registers it, connectServerAgent also registers it with the server agent and
     * request context, and disconnectServerAgent removes it again.
     */
    private ClientContext clientContext = new ClientContext();

    /**
     * Created by initRequestRecording only when the options enable request recording and the log
     * file opens; while it is null, the constructor and connectServerAgent write nothing.
     */
    private RequestLog logWriter = null;

    private static final String NULL_SUFFIX = ";-1;";
    /**
     * Static, so one cache serves every instance in the JVM; loadDocument keys it by the document
     * path with any query string removed and stores clones rather than live documents.
     */
    private static DocumentCache documentCache2 = new DocumentCache();

    // Repository logon info passed along when a document is opened.
    private IRepositoryLogonInfo repositoryLogonInfo = null;

    /**
     * Suspensions limit how far close can lower activeCount; see adjustActiveCount for the
     * interplay.
     */
    private int suspendCount = 0;
    /**
     * Raised once by each successful initDocument, loadDocument or restoreState; close hands off
     * to the base class only when both this and suspendCount are zero.
     */
    private int activeCount = 0;

    // Cached subreport names
    private IStrings subreportNames = null;
    /**
     * Maps a subreport name to its SubreportClientDocument, or to null when the name is known but
     * no client document has been built yet; refreshDocument flushes the built entries.
     */
    private HashMap subreportDocuments = new HashMap();

    /**
     * Starts true and is overwritten from ClientSDKOptions by initRequestRecording during
     * construction; read through getVerifyDatabaseOnSet.
     */
    private boolean verifyDatabaseOnSetDataSource = true;

    /**
     * Set by createMember when XML loading reaches the ClientDocState element, then passed to
     * restoreState by endElement when loading finishes.
     */
    private ReportClientDocumentState clientDocumentState = null;
    /**
     * Element name written by save(XMLWriter, XMLSerializationContext) as the outermost element.
     */
    private static final String ROOT_ELEMENT_NAME = "CrystalReports.ReportClientDocument";
    /**
     * Element name under which saveContents writes the state object and createMember recognises it
     * on load.
     */
    private static final String DOC_STATE_ELEMENT = "ClientDocState";

    /**
     * A plain instance gets no enterprise plugin; all wiring happens in init.
     */
    public ReportClientDocument()
    {
        init();
    }

    /**
     * The plugin goes to the base class first; the database controller receives it after init, and
     * only when it is non-null.
     */
    public ReportClientDocument(IEnterprisePlugin enterprisePlugins)
    {
        super(enterprisePlugins);
        init();
        if (enterprisePlugins != null)
            databaseController.setEnterprisePlugin(enterprisePlugins);
    }

    /**
     * Order matters: caches are set before the controllers are cross-linked and attached, and
     * request recording is set up before the constructor log line, because initRequestRecording is
     * what creates logWriter.
     */
    private void init()
    {
        // Hand the cache object to the controllers.
        Cache cache = getCache();
        // All five controllers share the single Cache from getCache, so one invalidate call in
        // refreshDocument or onRemoteResponse reaches every one of them.
        databaseController.setCache(cache);
        reportDefController.setCache(cache);
        dataDefController.setCache(cache);
        subreportController.setCache(cache);
        customFunctionController.setCache(cache);

        // Lets the subreport controller reach back to this parent document.
        subreportController.setClientDocument(this);

        // The report source depends directly on this controllers.
        reportSource.setDatabaseController(databaseController);
        reportSource.setDataDefController(dataDefController);
        reportSource.setRowsetController(rowsetController);
        searchController.setRowsetController(rowsetController);
        // The print output controller reads through the same report source object that the
        // database, data definition and rowset controllers were just linked into.
        printOutputController.setReportSource(reportSource);

        // Attach all of the controllers to this object.
        attachControllers(true);

        // Initialize request recording.
        initRequestRecording();

        // Write to the log if the options specify so.
        if (logWriter != null)
        {
            try
            {
                // One entry per constructed document; a write failure only prints the stack trace
                // and construction continues.
                logWriter.write("<Log>ReportClientDocument::Contructor</Log>");
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

    }

    /**
     * Stores a clone(true) of the document under the key rather than the live object, so later
     * edits on this document act on a different object than the cached one.
     */
    private void cacheReportDocument(String key,
            IReportDocument reportDocument)
    {
        // The cast requires the document to implement IClone; any other IReportDocument fails here
        // with a ClassCastException.
        IReportDocument copiedReport = (IReportDocument)((IClone)reportDocument).clone(true);
        documentCache2.put(key, copiedReport , null);
    }

    /**
     * Returns true for every document, so in loadDocument a fresh document is cached whenever no
     * cached entry was found or the timestamps differed.
     */
    private boolean shouldKeepDocument(IReportDocument document)
    {
        return true;
    }

    /**
     * Attach current object to its controllers.
     *
     * @param attach <code>true</code> if attach, <code>false</code>
     * if detach.
      */
    private void attachControllers(boolean attach)
    {
        // Attaching points the shared context at this document and registers it with seven
        // controllers; the report definition controller takes setClientDocument where the others
        // take attachDocument.
        if (attach)
        {
            // Set before any controller is registered, so each one receives a context that already
            // refers to this document.
            clientContext.document = this;

            if (dataDefController != null)
            {
                dataDefController.addClientContext(clientContext);
                dataDefController.attachDocument(this);
            }

            if (databaseController != null)
            {
                databaseController.addClientContext(clientContext);
                databaseController.attachDocument(this);
            }

            if (rowsetController != null)
            {
                rowsetController.addClientContext(clientContext);
                rowsetController.attachDocument(this);
            }

            if (reportDefController != null)
            {
                reportDefController.addClientContext(clientContext);
                reportDefController.setClientDocument(this);
            }

            if (subreportController != null)
            {
                subreportController.addClientContext(clientContext);
                subreportController.attachDocument(this);
            }

            if (customFunctionController != null)
            {
                customFunctionController.addClientContext(clientContext);
                customFunctionController.attachDocument(this);
            }

            if (printOutputController != null)
            {
                printOutputController.addClientContext(clientContext);
                printOutputController.attachDocument(this);
            }

        }
        else
        {
            // Detaching walks the same controllers as the attach branch.
            if (dataDefController != null)
            {
                dataDefController.removeClientContext(clientContext);
                dataDefController.detachDocument(this);
            }

            if (databaseController != null)
            {
                databaseController.removeClientContext(clientContext);
                databaseController.detachDocument(this);
            }

            if (rowsetController != null)
            {
                rowsetController.removeClientContext(clientContext);
                rowsetController.detachDocument(this);
            }

            if (reportDefController != null)
            {
                reportDefController.removeClientContext(clientContext);
                reportDefController.clearClientDocument(this);
            }

            if (subreportController != null)
            {
                subreportController.detachDocument(this);
            }

            if (customFunctionController != null)
            {
                customFunctionController.removeClientContext(clientContext);
                customFunctionController.detachDocument(this);
            }

            if (printOutputController != null)
            {
                printOutputController.removeClientContext(clientContext);
                printOutputController.detachDocument(this);
            }
            // Cleared only after every controller has been detached.
            clientContext.document = null;
        }
    }
    /**
     * Used to form the cache key, so "reports/a.rpt?user=x" and "reports/a.rpt?user=y" both become
     * "reports/a.rpt" and share one cache entry; a path without '?' comes back unchanged and a
     * null path throws NullPointerException.
     */
    String stripQuery(String path)
    {
        int pos;
        pos = path.indexOf("?");
        if (pos != -1)
            path = path.substring(0, pos);
        return path;
    }

    /**
     * Throws an exception if the error occurs during remote
     * proxy call.
     * @param resultInfo Result information object.
     * @exception ReportSDKException
     */
    private void throwIfFailed(ResultInfo resultInfo)
            throws ReportSDKException
    {
        // Raises the error for a failed result code; a null result passes.
        if ((resultInfo != null) && ResultCode.FAILED(resultInfo.getResultCode()))
            ResultErrorHandler.throwError(resultInfo, getLocaleInternal());
    }

    /**
     * Releases the remote copy of the document on the server,
     * if the document has a remote ID.
     */
    void cleanupAfterFailure()
            throws ReportSDKException
    {
        // Nothing is sent when there is no document or its remote ID is null or empty, as
        // hasRemoteId decides.
        if (hasRemoteId())
        {
            String reportUID = reportDocument.getRemoteID();
            PropertyBag requestBag = new PropertyBag();
            requestBag.put("RemoteID", reportUID);
            RemoteAgent requestContext = getRemoteAgent();
            // Request type 149 carries only the RemoteID; it goes straight to the agent instead of
            // through sendRequest, so buffered requests are not flushed first and a failed result
            // code is not turned into an exception here.
            requestContext.request(149,
                    0,
                    requestBag,
                    RequestMode.DEFAULT);
        }
    }

    /**
     * Gets display name of a ReportClientDocument.
     *
     * @return String that represents the display name of a ReportClientDocument.
     */
    public String displayName()
            throws ReportSDKException
    {

        // The enter/leave pair acts as a state gate: if enter throws a ReportSDKException it is
        // rethrown as a client document exception carrying the same error code and message, and
        // nothing is returned.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        // With no document attached this dereference throws NullPointerException after the gate
        // has passed.
        return (reportDocument.getName());
    }

    /**
     * Decreases the active count and closes the document when
     * it is no longer in use.
     */
    public void close()
            throws ReportSDKException
    {
        // The decrement is bounded below by suspendCount, so a suspended document cannot reach
        // zero here.
        adjustActiveCount(false);

        // Example: with one open and no suspension, activeCount drops from 1 to 0 and the base
        // close runs; with activeCount 2 the first close only lowers it to 1.
        if (suspendCount == 0 && activeCount == 0)
            super.close();
    }

    /**
     * Order matters: the server copy is released while the remote ID is still readable, then
     * controllers are detached, and only then is the document cleared, which also clears every
     * controller's reference to it.
     */
    void releaseResources()
            throws ReportSDKException
    {
        cleanupAfterFailure();
        attachControllers(false);
        setReportDocument(null);
    }

    void initDocument()
            throws ReportSDKException
    {
        // A new document is fetched with options 0, its UID becomes its source, and it is then
        // stamped with the ".rpt" extension and version 10.0.
        fetchReportContents(0);
        // sourceBag becomes the new document's UID bag, so a later save goes to whatever that UID
        // names.
        sourceBag = reportDocument.getUID();
        reportDocument.getUID().put("ext", ".rpt");
        reportDocument.setMajorVersion(10);
        reportDocument.setMinorVersion(0);
        // Passing true also pushes the report style from the options into the report definition,
        // which loadDocument skips.
        syncReportOptions(true);
        // Counts this new document as one active use, balanced by a later close.
        adjustActiveCount(true);
    }
    void loadDocument(PropertyBag reportBag, int options)
            throws ReportSDKException
    {
        // The open option bit wins: the bag's own "openreadonly" value is consulted only when the
        // bit is clear, and a read-only result is written back so it becomes part of the document
        // UID.
        boolean openreadonly = (options & OpenReportOptions._openAsReadOnly) != 0;
        if (!openreadonly && reportBag.get("openreadonly") != null)
            openreadonly = reportBag.getBooleanValue("openreadonly");

        if (openreadonly)
        {
            reportBag.putBooleanValue("openreadonly", true);
        }

        boolean isremote;
        isremote = false;
        // A bag without "isremotedoc" is treated as a local file.
        if (reportBag.get("isremotedoc") != null)
        {
            isremote = reportBag.getBooleanValue("isremotedoc");
        }

        String reportFileName = reportBag.getStringValue("path");
        String cacheKey = null;
        IReportDocument cachedDocument = null;
        // The cache is consulted only for server documents that have a path and whose options
        // allow caching, that is, without the refresh-repository-objects bit.
        if (reportFileName != null && isremote)
        {
            if (isCachable(options))
            {
                cacheKey = stripQuery(reportFileName);
                cachedDocument = getCachedDocument(cacheKey,options);
                if (cachedDocument != null)
                {
                    // A timestamped cached copy lets the request carry that timestamp and ask for
                    // the minimum report document; the reply's timestamp is compared against it
                    // further down.
                    Date timestamp = cachedDocument.getTimestamp();
                    if (timestamp != null)
                    {
                        reportBag.put("timestamp", timestamp);
                        options |= OpenReportOptions._retrieveMinimumReportDocument;
                    }
                }
            }
        }
        // Returns the same bag object and records it as sourceBag; isremote was read from the bag
        // before this call.
        final PropertyBag bag = markRemoteIfNeeded(reportBag);

        // Re-put so the value is stored as a boolean under the key before the bag becomes the
        // document UID.
        if (isremote)
            reportBag.putBooleanValue("isremotedoc", true);

        IReportDocument newDocument = null;

        // Server documents are fetched by UID; anything else is read from disk and uploaded by
        // openDocumentFromFile.
        if (isremote)
            newDocument = fetchDataDocument(bag, options);
        else
            newDocument = openDocumentFromFile(bag, options);


        // Example: cached and new timestamps both equal T means the server sent the minimum
        // document, so the sections are filled from a clone of the cached copy; different
        // timestamps, or either one null, mean the new document is cached instead.
        boolean cacheNewDocument = false;
        if (cachedDocument != null)
        {
            // Optimization: avoid parsing last cached document and reading new XML all over again.
            // Copy sections from cached document to the newly opened document.
            if (shouldKeepDocument(newDocument) )
            {
                Date newTimestamp = newDocument.getTimestamp();
                Date cachedTimestamp = cachedDocument.getTimestamp();
                if (newTimestamp != null && cachedTimestamp != null
                        && newTimestamp.compareTo(cachedTimestamp) == 0)
                {
                    // A fresh clone is taken on each reuse, so the object stored in the cache is
                    // not handed to this document.
                    final IReportDocument cachedClonedDoc = (IReportDocument)((IClone)cachedDocument).clone(true);
                    newDocument.setDatabase(cachedClonedDoc.getDatabase());
                    newDocument.setDataDefinition(cachedClonedDoc.getDataDefinition());
                    newDocument.setSummaryInfo(cachedClonedDoc.getSummaryInfo());
                    newDocument.setReportOptions(cachedClonedDoc.getReportOptions());
                    newDocument.setReportDefinition(cachedClonedDoc.getReportDefinition());
                    // Preserve the print options as well.
                    if (newDocument instanceof ReportDocument && cachedClonedDoc instanceof ReportDocument)
                    {
                        ((ReportDocument)newDocument).setPrintOptions(((ReportDocument)cachedClonedDoc).getPrintOptions());
                    }
                }
                else
                {
                    cacheNewDocument = true;
                }
            }
            else
            {
                cacheNewDocument = false;
            }
        }
        else
        {
            // With no usable cached copy, the new document is cached whenever shouldKeepDocument
            // accepts it.
            cacheNewDocument = shouldKeepDocument(newDocument);
        }

        // Rebinds every controller to the new document before its UID is replaced by the caller's
        // bag, which now carries the read-only, remote and timestamp keys set above.
        setReportDocument(newDocument);
        reportDocument.setUID(reportBag);
        // Caching happens after setUID, so the stored clone carries the caller's bag as its UID.
        if (cacheNewDocument && isremote)
        {
            if (isCachable(options))
            {
                cacheReportDocument(cacheKey,reportDocument);
            }
        }

        // false limits the sync to rowset settings; the report definition keeps the style it
        // arrived with.
        syncReportOptions(false);
        syncReportPath();
        // A freshly opened document starts unmodified, and the open is counted for close.
        setModified(false);
        adjustActiveCount(true);
    }

    /**
     * Every request through here is preceded by a flush, so it reaches the server after all
     * buffered requests; a failed result code is raised as an exception, so callers only ever see
     * successful results.
     */
    ResultInfo sendRequest(int type, int options, IXMLSerializable requestBag)
            throws ReportSDKException
    {
        RemoteAgent requestContext0 = getRemoteAgent();
        requestContext0.flush();
        // A null result from the agent would fail on the next line with NullPointerException.
        ResultInfo resultInfo = requestContext0.request(type, options, requestBag, RequestMode.DEFAULT);

        if (ResultCode.FAILED(resultInfo.getResultCode()))
            ResultErrorHandler.throwError(resultInfo, getLocaleInternal());

        return resultInfo;
    }

    /**
     * Asks the server to save its own copy of a server-side document with request type 147,
     * overwrite set and no parent folder, keeping the current name and summary.
     */
    void saveDataDocumentCopy()
            throws ReportSDKException
    {
        int requestId = 147;
        int options = 0;

        SaveAsDataDocumentRequest reqObj = new SaveAsDataDocumentRequest();
        reqObj.setID(RequestID.saveAsDataDocumentRequest);
        reqObj.setOptions(options);
        reqObj.setDisplayName(reportDocument.getName());
        reqObj.setParentFolderUID(null);
        reqObj.setOverwrite(true);
        reqObj.setSummaryInfo(reportDocument.getSummaryInfo());

        ResultInfo resultInfo = sendRequest(requestId, options, reqObj);

        PropertyBag bag = (PropertyBag)resultInfo.getResultObj();
        // Version numbers are updated only when the server returns a bag; a bag missing either key
        // fails on unboxing with NullPointerException.
        if (bag != null)
        {
            reportDocument.setMajorVersion(((Integer)bag.get("MajorVersion")).intValue());
            reportDocument.setMinorVersion(((Integer)bag.get("MinorVersion")).intValue());
        }
    }

    /**
     * Two modes: with a bag, the file goes into the bag's path used as a folder, named after
     * attachmentName, and the document UID is repointed to it; with a null bag, the file
     * overwrites the path in the current UID and the UID is left alone.
     */
    private void saveAttachedDocumentToFile(String attachmentName,
            PropertyBag reportBag,
            int options)
            throws IOException, ReportSDKException
    {
        boolean updateUID;
        // Bit 1 of options allows overwriting an existing target file.
        boolean overwrite = (options & 1) != 0;
        String path, prefix = "", rasPrefix;

        if (reportBag != null)
        {
            updateUID = true;
            // The bag's path is used as a directory; a bag without "path" fails at startsWith with
            // NullPointerException.
            path = (String)reportBag.get("path");

            // Remove prefix if any
            rasPrefix = "rassdk://";
            // The prefix is remembered so it can be put back in front of the path stored in the
            // new UID.
            if (path.startsWith(rasPrefix))
            {
                prefix = rasPrefix;
                path = path.substring(rasPrefix.length());
            }

            // If path includes the extension, don't append the extension.
            String temp = new String(attachmentName);
            // The test runs on a trimmed lower-case copy, but the name used is the caller's:
            // "Sales" becomes "Sales.rpt", while "Sales.RPT" is kept as is because it already ends
            // in the extension.
            temp = temp.trim().toLowerCase();
            int tempLength = temp.length();
            int extLength = ".rpt".length();
            if ((tempLength >= extLength)
                    && (temp.indexOf(".rpt") == (tempLength - extLength)))
                temp = attachmentName;
            else
                temp = attachmentName + ".rpt";

            // Joins folder and file name with the platform separator, for example folder "out" and
            // "Q1.rpt" give "out/Q1.rpt" on a slash-separated system.
            File pathAttachment = new File(path, temp);

            path = pathAttachment.getPath();

            // Without the overwrite bit an existing target is refused before any request is sent.
            if (!overwrite)
            {
                if (pathAttachment.exists())
                {
                    ReportSDKClientDocException.throwReportSDKClientDocException(
                            -2147215359,
                            SDKResourceManager.getString("Error_FileExists",
                            getLocaleInternal()));
                }
            }
        }
        else
        {
            // save swaps sourceBag in as the UID before calling, so this writes back to the
            // location the document was opened from.
            updateUID = false;
            path = (String)reportDocument.getUID().get("path");
        }

        // Remove prefix if any
        rasPrefix = "rassdk://";
        // Repeated for the null-bag case; in the bag case the prefix was already removed, so this
        // check finds nothing.
        if (path.startsWith(rasPrefix))
        {
            prefix = rasPrefix;
            path = path.substring(rasPrefix.length());
        }

        // A target that does not exist yet passes; only an existing file that cannot be written is
        // rejected as read-only.
        File f = new File(path);
        if (f.exists() && !f.canWrite())
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    -2147215345,
                    SDKResourceManager.getString("Error_DocIsReadOnly",
                    getLocaleInternal()));
        }

        int requestId = RequestID._saveAttachedDocumentRequest;
        int reqOptions = 0;

        SaveAsDataDocumentRequest reqObj = new SaveAsDataDocumentRequest();
        reqObj.setID(RequestID.saveAttachedDocumentRequest);
        reqObj.setOptions(reqOptions);
        // When attachmentName is null, as in save, the request keeps the current document name.
        reqObj.setDisplayName(attachmentName != null ? attachmentName
                : reportDocument.getName());
        reqObj.setParentFolderUID(reportBag);
        reqObj.setOverwrite(true);
        reqObj.setSummaryInfo(reportDocument.getSummaryInfo());

        ResultInfo resultInfo = sendRequest(requestId, reqOptions, reqObj);
        PropertyBag bag = (PropertyBag)resultInfo.getResultObj();

        // Write out report
        final byte[] buf = ((IByteArray)bag.get("SerializedDocument")).getBytes();
        FileBytesReader.writeBytes(buf, path);

        // Only the saveAs form repoints the document: a local, writable UID holding the new path
        // with the original prefix restored, plus the new name and the ".rpt" extension.
        if (updateUID)
        {
            PropertyBag newBag = new PropertyBag();
            newBag.putBooleanValue("isremotedoc", false);
            newBag.putBooleanValue("openreadonly", false);
            newBag.put("path", prefix + path);
            reportDocument.setName(attachmentName);
            reportDocument.setUID(newBag);
            reportDocument.getUID().put("ext", ".rpt");
        }
        // Both modes take the version numbers reported by the server for the saved copy.
        reportDocument.setMajorVersion(((Integer)bag.get("MajorVersion")).intValue());
        reportDocument.setMinorVersion(((Integer)bag.get("MinorVersion")).intValue());
    }

    /**
     * Saves a server-side document into a repository folder given by destBag and adopts the name
     * and UID the server assigns to the new copy.
     */
    private void saveAsRepositoryDocument(String displayName,
            PropertyBag destBag,
            int options)
            throws ReportSDKException
    {
        int requestId = RequestID._saveAsDataDocumentRequest;
        int reqOptions = 0;

        SaveAsDataDocumentRequest reqObj = new SaveAsDataDocumentRequest();
        reqObj.setID(RequestID.saveAsDataDocumentRequest);
        reqObj.setOptions(reqOptions);
        reqObj.setDisplayName(displayName);
        reqObj.setParentFolderUID(destBag);
        reqObj.setSummaryInfo(reportDocument.getSummaryInfo());
        // Bit 1 of options maps to the request's overwrite flag.
        if ((options & 1) != 0)
            reqObj.setOverwrite(true);
        else
            reqObj.setOverwrite(false);

        ResultInfo resultInfo = sendRequest(requestId, reqOptions, reqObj);

        PropertyBag bag = (PropertyBag)resultInfo.getResultObj();
        // A missing result bag is raised as a server exception before any document field is
        // touched.
        if (bag == null)
        {
            ReportSDKServerException.throwReportSDKServerException(
                    -2147217405,
                    SDKResourceManager.getString("Error_NullResultInfo",
                    getLocaleInternal()));
        }

        // Update report document
        reportDocument.setName((String)bag.get("DisplayName"));

        // The server's DocumentUID becomes the document UID after the ".rpt" extension is added to
        // it.
        PropertyBag reportUID = (PropertyBag)bag.get("DocumentUID");

        reportUID.put("ext", ".rpt");
        reportDocument.setUID(reportUID);
        reportDocument.setMajorVersion(((Integer)bag.get("MajorVersion")).intValue());
        reportDocument.setMinorVersion(((Integer)bag.get("MinorVersion")).intValue());
    }

    /**
     * Works on the caller's bag in place; a null path fails in isHttpUrl with
     * NullPointerException.
     */
    private PropertyBag markRemoteIfNeeded(PropertyBag source)
    {
        PropertyBag bag = source;
        String path = (String)bag.get("path");
        // http and https paths are not marked even when isServerUrl accepts them; other server
        // paths get isremotedoc true.
        if (!isHttpUrl(path) && isServerUrl(path))
            bag.putBooleanValue("isremotedoc", true);

        /** Keep a record of the source bag. */
        sourceBag = bag;
        return bag;
    }

    /**
     * Asks for report contents with no document UID and installs the result through
     * setReportDocument, rebinding every controller; used by initDocument and by restoreState
     * through fetchAndSync.
     */
    private void fetchReportContents(int openOptions)
            throws ReportSDKException
    {
        int requestId = RequestID._fetchReportContents;

        FetchDataDocumentRequest reqObj = new FetchDataDocumentRequest();
        reqObj.setID(RequestID.fetchReportContents);
        reqObj.setDocumentUID(null);
        reqObj.setOptions(openOptions);

        ResultInfo resultInfo = sendRequest(requestId,
                openOptions,
                reqObj);
        setReportDocument((IReportDocument)resultInfo.getResultObj());
    }

    private IReportDocument getCachedDocument(String cacheKey, int options)
    {
        // A miss returns null; a hit is checked against what the open options ask for.
        IReportDocument doc = (IReportDocument)(documentCache2.get(cacheKey)) ;
        if (doc != null)
        {
            boolean isReportCompatible = true;
            // When picture images are requested, the cached copy qualifies only if its options
            // have bit 4 set; otherwise, when a report definition is wanted, it qualifies only if
            // that definition has at least one area; with neither, any hit qualifies.
            if ( 0 != (options & OpenReportOptions._retrievePictureImage))
            {
                isReportCompatible = (doc.getOptions() & 4) != 0;
            }
            else if(0 == (options & OpenReportOptions._retrieveNoReportDefinition))
            {
                //true if the document is not empty.
                isReportCompatible = !doc.getReportDefinition().getAreas().isEmpty();
            }
            if ( !isReportCompatible)
            {
                // A rejected copy stays in the cache; only this lookup treats it as a miss.
                doc = null;
            }
        }
        return doc;
    }

    /**
     * Sends the buffered sequence of requests to the server.
     * @exception ReportSDKException
     */
    public void flushRequests()
            throws ReportSDKException
    {
        // The state gate runs before the flush, so an exception from enter leaves the buffered
        // requests unsent.
        final ObjectState state = getDocumentObjectState();
        state.enter();
        state.leave();
        RemoteAgent requestContext = getRemoteAgent();
        requestContext.flush();
    }

    /**
     * Obtains custom function controller object from the report document.
     *
     * @return Report document's custom function controller object.
     * @see CustomFunctionController
     */

    public CustomFunctionController getCustomFunctionController()
            throws ReportSDKException
    {
        // Same gate as displayName; the controller object itself is created once per document and
        // never replaced.
        final ObjectState state = getDocumentObjectState();

        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return customFunctionController;
    }

    /**
     * Obtains database object from the report document.
     *
     * @return Report document's database object.
     */

    public IDatabase getDatabase()
            throws ReportSDKException
    {
        // After the gate this reads straight from the current document, so it throws
        // NullPointerException when no document is attached.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return (reportDocument.getDatabase());
    }

    /**
     * Obtains database controller object from the report document.
     *
     * @return Report document's database controller object.
     * @see DatabaseController
     */

    public DatabaseController getDatabaseController()
            throws ReportSDKException
    {
        // The returned controller is the same one init wired; callers get no copy.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return databaseController;
    }

    /**
     * Obtains data definition controller object from the report document.
     *
     * @return Report document's data definition controller object.
     * @see DataDefController
     */

    public DataDefController getDataDefController()
            throws ReportSDKException
    {
        // Same gate; the controller exists from construction onward, even before a document is
        // opened.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return dataDefController;
    }

    /**
     * Obtains data definition object from the report document.
     *
     * @return Report document's data definition object.
     */
    public IDataDefinition getDataDefinition()
            throws ReportSDKException
    {
        // The definition comes from the current document, so after a reopen callers must fetch it
        // again.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return reportDocument.getDataDefinition();
    }

    /**
     *  Obtains reportDocument from ClientDocument.
     *
     *  @return IDocument
     */
    IDocument getDocument()
    {
        // Package-level access with no state gate, used where the document must be reached without
        // the open-state check.
        return reportDocument;
    }

    public PrintOutputController getPrintOutputController()
    {
        // Unlike the other controller getters this one skips the state gate and works before a
        // document is open.
        return printOutputController;
    }

    // Returns true if the document is marked read-only.
    private boolean hasReadOnlyOption()
    {
        // Bit 1 of the document options is the read-only flag; setReadOnlyOption sets and clears
        // the same bit.
        return (reportDocument.getOptions() & 1) != 0;
    }

    /**
     * Obtains report definition controller object from the report document.
     *
     * @return Report document's report definition controller
     * object.
     * @see ReportDefController
     */

    public ReportDefController getReportDefController()
            throws ReportSDKException
    {
        // Same gate as the other accessors.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return reportDefController;
    }

    /**
     * Obtains ReportDocument object.
     *
     * @return Report document's report document object.
     * @see ReportDocument
     */

    public IReportDocument getReportDocument()
            throws ReportSDKException
    {
        // Returns the live document object, not a copy, so changes made through it bypass the
        // controllers' notifications.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return reportDocument;
    }

    /**
     * Obtains associated report source object from the report
     * document.
     *
     * @return Report source object.
     * @see ReportSource
     */
    public IReportSource getReportSource()
    {
        // Builds a new wrapper on each call, chosen by bit 0x80 of the document options; it needs
        // an attached document and throws NullPointerException without one.
        if (usesAdvancedSource())
            return new AdvancedReportSource(this);
        else
            return new NonDCPAdvancedReportSource(this);
    }

    /**
     * Returns the basic report source.
     */
    protected IReportSource getReportSourceInternal()
            throws ReportSDKException
    {
        // Returns the single internal source wired in init, behind the same state gate.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }

        return reportSource;
    }

    /**
     * Returns an object containing repository logon info.
     *
      */
    public IRepositoryLogonInfo getRepositoryLogonInfo()
    {
        // Created on first use and then reused; restoreState can replace it with the stored value,
        // and a null stored value makes the next call create a fresh one.
        if (repositoryLogonInfo == null)
        {
            repositoryLogonInfo = new RepositoryLogonInfo();
        }
        return repositoryLogonInfo;
    }


    /**
     * Obtains rowset controller object associated with the
     * report document.
     *
     * @return Rowset controller object.
     * @see RowsetController
     */
    public RowsetController getRowsetController()
            throws ReportSDKException
    {
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return rowsetController;
    }

    /**
     * Obtains search controller object from the report document.
     *
     * @return Report document's search controller object.
     * @see SearchController
     */
    public SearchController getSearchController()
            throws ReportSDKException
    {
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return searchController;
    }

    /**
     * Obtains subreport controller object from the report document.
     *
     * @return Report document's subreport controller object.
     * @see SubreportController
     */
    public SubreportController getSubreportController()
            throws ReportSDKException
    {
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return subreportController;
    }

    /**
     * Creates a bag for SaveAs request. If the path is an http
     * URL, creates a temp file and uses it as the target.
     * @param bag PropertyBag with document source settings.
     * @param docName Full name of the document.
     * @return PropertyBag for the save operation.
     * @exception IOException
     */
    private PropertyBag prepareSaveAsBag(PropertyBag bag, String docName)
            throws IOException
    {
        // For an http or https target the save is redirected to a new temporary file whose path
        // and name form a fresh bag; otherwise the caller's bag is reused and gains a "name" key,
        // which saveAs removes again.
        PropertyBag savebag = null;
        boolean isHttp = false;
        if ( isHttpUrl((String)bag.get("path")))
            isHttp = true;

        File tempFile = null;
        if (isHttp)
        {
            // createTempFile with a null suffix gives the default ".tmp" ending in the system
            // temporary directory; the file is created on disk at this point.
            tempFile = File.createTempFile("~sa", null);
            savebag = new PropertyBag();
            savebag.put("path", tempFile.getPath());
            savebag.put("name", tempFile.getName());
        }
        else
        {
            savebag = bag;
            savebag.put("name", docName);
        }

        return savebag;
    }

    /**
     * Initializes request recording according to options in the
     * configuration file.
     */
    private void initRequestRecording()
    {
        // Read options in the config file.
        ClientSDKOptions.readClientSDKOptions();

        // Set verifyDatabaseOnSetDataSource option
        verifyDatabaseOnSetDataSource = ClientSDKOptions.m_VerifyDatabaseOnSetDataSource;

        // Create the log writer only if configured so.
        if ((ClientSDKOptions.m_RequestRecordingOptions != null)
                && (ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequests))
        {
            // Create the sequence recorder.
            logWriter = new FileRequestLog();

            // Construct the recording file name.
            StringBuffer outputFileName = new StringBuffer(ClientSDKOptions.m_RequestRecordingOptions.m_RecordRequestsOutputDir);
            // Example: an output directory of "/var/rec" and a log hash code of 4711 give
            // "/var/rec/4711.log"; if opening fails, logWriter is set back to null and recording
            // stays off.
            outputFileName.append("/");
            outputFileName.append(logWriter.hashCode());
            outputFileName.append(".log");

            // Initialize the recorder.
            try
            {
                ((FileRequestLog)logWriter).open(outputFileName.toString());
            }
            catch (IOException ioe)
            {
                // Disable logging.
                logWriter = null;
            }
        }
    }

    void connectServerAgent()
            throws ReportSDKException
    {
        // The base class connects first, so getRemoteAgent below sees the new agent.
        super.connectServerAgent();

        RemoteAgent requestContext = getRemoteAgent();
        if (requestContext != null)
        {
            ServerAgent agent
                    = requestContext.getServerAgent();
            if (agent != null)
            {
                // Read before the log check because its hash code goes into the recording header.
                ICommunicationAdapter adapter = agent.getCommunicationAdapter();

                if (logWriter != null)
                {
                    try
                    {
                        logWriter.write("<ReportAppServer>");
                        // Records which server and adapter this session used, then hands the log
                        // to the agent and turns its recording on; an IOException only prints the
                        // stack trace and leaves recording off.
                        logWriter.write(getReportAppServer());
                        logWriter.write("</ReportAppServer>");
                        logWriter.write("<CommunicationAdapter>");
                        logWriter.write(String.valueOf(adapter.hashCode()));
                        logWriter.write("</CommunicationAdapter>");
                        agent.setRequestLog(logWriter);
                        agent.setRecording(true);

                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                    }
                }

                /** Configure the Server agent. */
                agent.addClientContext(clientContext);

                // Results from the agent are delivered to the report definition controller, which
                // disconnectServerAgent undoes with clearResultHandler.
                reportDefController.setResultHandler(agent);
            }

            // Keep a reference to the client context.
            requestContext.setClientContext(clientContext);
        }

        /** Attach the controller to the request context. */
        if (reportSource != null)
            reportSource.setRequestContext(requestContext);
        // Each controller receives the request context even when it is null, so a failed
        // connection leaves them all without one.
        if (databaseController != null)
            databaseController.setRequestContext(requestContext);
        if (reportDefController != null)
            reportDefController.setRequestContext(requestContext);
        if (dataDefController != null)
            dataDefController.setRequestContext(requestContext);
        if (subreportController != null)
            subreportController.setRequestContext(requestContext);
        if (rowsetController != null)
            rowsetController.setRequestContext(requestContext);
        if (searchController != null)
            searchController.setRequestContext(requestContext);
        if (customFunctionController != null)
            customFunctionController.setRequestContext(requestContext);
        if (printOutputController != null)
            printOutputController.setRequestContext(requestContext);
    }

    /**
     * Initializes document options.
     */
    private void syncReportOptions(boolean syncDocument)
            throws ReportSDKException
    {
        // Options-less documents change nothing.
        IReportOptions reportOptions = reportDocument.getReportOptions();
        if (reportOptions == null)
            return;

        // Copies the four rowset limits from the report options into the rowset controller.
        rowsetController.setMaxNumOfRecords(
                reportOptions.getMaxNumOfRecords());
        rowsetController.setRowsetBatchSize(
                reportOptions.getRowsetBatchSize());
        rowsetController.setDefaultNumOfBrowsingRecords(
                reportOptions.getNumOfBrowsingRecords());
        rowsetController.setNumOfCachedBatches(
                reportOptions.getNumOfCachedBatches());

        if (syncDocument)
        {
            IReportDefinition reportDef = reportDocument.getReportDefinition();
            // A document without a report definition keeps the rowset settings but skips the style
            // push.
            if (reportDef == null)
                return;
            reportDef.setReportStyle(reportOptions.getReportStyle());
        }
    }

    private void syncReportPath()
    {
        String path = reportDocument.getUID().getStringValue("path");
        if (path == null)
            path = "";

        String prefix;
        prefix = "rassdk://";
        if (path.startsWith(prefix))
        {
            path = path.substring(prefix.length());
        }

        rowsetController.setSpecialFieldValue(SpecialFieldType.reportPath, path);
    }

    /**
     * Get the internal report database controller.
     * @return DatabaseController
     */
    DatabaseController getDatabaseControllerInternal()
    {
        return databaseController;
    }

    /**
     * Get the internal data definition controller.
     * @return DataDefController
     */
    DataDefController getDataDefControllerInternal()
    {
        return dataDefController;
    }

    /**
     * Get the internal report definition controller.
     * @return ReportDefController
     */
    ReportDefController getReportDefControllerInternal()
    {
        return reportDefController;
    }

    /**
     * Returns the internal rowset controller.
     * @return RowsetController
     */
    RowsetController getRowsetControllerInternal()
    {
        return rowsetController;
    }

    /**
     * Returns true if the open options allow the document to be
     * cached.
     */
    public boolean isCachable(int options)
    {
        // Any open that sets the refresh-repository-objects bit bypasses the document cache both
        // for reading and for storing.
        return (options & OpenReportOptions._refreshRepositoryObjects) == 0;
    }




    /**
     * Returns true if the document has a path.
     */
    private boolean hasPath()
            throws ReportSDKException
    {
        // A UID without a path makes path() return null and this length call throw
        // NullPointerException.
        return path().length() != 0;
    }

    private boolean isRemoteDocument()
    {
        // True only when the UID stores Boolean true under "isremotedoc"; a missing document, UID
        // or key counts as local.
        if (reportDocument != null)
        {
            PropertyBag uidBag = reportDocument.getUID();
            if (uidBag != null)
            {
                Boolean remote = (Boolean)uidBag.get("isremotedoc");
                if (remote != null && remote.booleanValue())
                    return true;
                else
                    return false;
            }
        }
        return false;
    }


    /**
     * Returns true if report document is opened.
     */
    public boolean isOpen()
            throws ReportSDKException
    {
        // State code 0 counts as open; this is what the three locale setters check before allowing
        // a change.
        return getDocumentObjectState() .getObjectState() == 0;
    }

    /**
     * Checks whether opened report document is marked "Read-Only".
     */
    public boolean isReadOnly()
            throws ReportSDKException
    {
        // Unlike the plain getters, the state stays entered until the flag has been read, and a
        // missing document is reported as a client document error.
        boolean bResult = false;
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }

        bResult = false;
        if (null == reportDocument)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347,
                    SDKResourceManager.getString("Error_NoDocument",
                    getLocaleInternal()));
        }
        bResult = hasReadOnlyOption();
        state.leave();
        return bResult;
    }

    /**
     * Flag that indicates whether or not report has been opened
     * on the server. True if report has a remote id.
     *
     * @see ReportDocument
     */
    private boolean hasRemoteId()
    {
        // Any document with a non-empty remote ID counts as opened on the server;
        // cleanupAfterFailure and applyReportOptions only talk to the server when this holds.
        if (reportDocument == null)
            return false;

        String uid = reportDocument.getRemoteID();
        if (uid == null)
            return false;

        return (uid.length() > 0);
    }

    private static boolean isHttpUrl(String path)
    {
        String testFileName = new String(path);
        testFileName = testFileName.toLowerCase();
        String httpPrefix = "http://";
        if (testFileName.startsWith(httpPrefix))
            return true;
        String httpsPrefix = "https://";
        if (testFileName.startsWith(httpsPrefix))
            return true;
        return false;
    }

    /**
     * Body is empty; callers get no effect.
     */
    void noOperation()
    {
    }

    void notifyDatabaseChanged()
    {
        // Each notify method marks the document modified and then fires one property-changed event
        // named after the part that changed.
        setModified(true);
        firePropertyChanged(new DocumentEvent(this, "Database"));
    }

    void notifyDataDefinitionChanged()
    {
        setModified(true);
        firePropertyChanged(new DocumentEvent(this, "DataDefinition"));
    }

    void notifyReportDefinitionChanged()
    {
        setModified(true);
        firePropertyChanged(new DocumentEvent(this, "ReportDefinition"));
    }

    void notifyPrintOptionsChanged()
    {
        setModified(true);
        // Print option changes fire a second event for ReportDefinition as well.
        firePropertyChanged(new DocumentEvent(this, "PrintOptions"));
        firePropertyChanged(new DocumentEvent(this, "ReportDefinition"));
    }

    /**
     * Loads the report document from file system and transfers
     * to server.
     * @return New report document returned by the server.
     * @param source PropertyBag with document source settings.
     * @param openOptions Bit mask of open options.
     */
    private IReportDocument openDocumentFromFile(PropertyBag source, int openOptions)
            throws ReportSDKException
    {
        IReportDocument newDocument = null;

        int requestId = RequestID._attachedDataDocumentRequest;

        String fullName = (String)source.get("path");
        String prefix = "rassdk://";
        if (fullName.startsWith(prefix))
        {
            fullName = fullName.substring(prefix.length());
        }
        File fullNameFile = new File(fullName);
        // A file that cannot be written, including one that does not exist, is opened read-only by
        // setting the flag in the caller's bag.
        if (!fullNameFile.canWrite())
        {
            source.putBooleanValue("openreadonly", true);
        }
        byte[] buffer = null;
        try
        {
            // Any read failure becomes an invalid-file-path client exception carrying the original
            // exception as cause.
            buffer = FileBytesReader.readBytes(fullName);
        }
        catch (Exception ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358,
                    SDKResourceManager.getString("Error_InvalidFilePath", getLocaleInternal()), ex);

        }
        // The whole file travels to the server inside the request as a byte array.
        ByteArray blob = new ByteArray(buffer);

        AttachedDataDocumentRequest reqObj = new AttachedDataDocumentRequest();
        reqObj.setID(RequestID.from_int(requestId));
        reqObj.setOptions(openOptions);
        reqObj.setUID(source);
        reqObj.setByteStream(blob);


        //When opening the document we have to pass in the repository logon criteria if there is any.
        if ((openOptions & OpenReportOptions._refreshRepositoryObjects)!= 0)
        {
            reqObj.setRepositoryLogon(repositoryLogonInfo);
        }

        ResultInfo resultInfo = sendRequest(requestId, openOptions, reqObj );


        throwIfFailed(resultInfo);
        newDocument = (IReportDocument)resultInfo.getResultObj();

        return newDocument;
    }

    /**
     * Fetches data document contents.
     * @param source PropertyBag with document source settings.
     * @param openOptions Bit mask of open options.
     *
     * @return Document
     * @exception ReportSDKException
     */
    private IReportDocument fetchDataDocument(PropertyBag source,
            int openOptions)
            throws ReportSDKException
    {
        // Make request to the server
        RequestID requestID = RequestID.fetchDataDocumentRequest;
        // The server may answer with a document or with a bag holding "Document" and
        // "SecurityContext"; any other result object yields null.
        FetchDataDocumentRequest requestObj = new FetchDataDocumentRequest();
        requestObj.setID(requestID);
        requestObj.setDocumentUID(source);
        requestObj.setOptions(openOptions);

        //When opening the document we have to pass in the repository logon if there is any.
        if ((openOptions & OpenReportOptions._refreshRepositoryObjects)!= 0)
        {
            requestObj.setRepositoryLogon(repositoryLogonInfo);
        }

        ResultInfo resultInfo = null;
        resultInfo = sendRequest(requestID.value(),
                openOptions,
                requestObj);

        // Process result
        throwIfFailed(resultInfo);

        IXMLSerializable resultObj = null;
        IReportDocument document = null;
        resultObj = resultInfo.getResultObj();
        if (resultObj instanceof IReportDocument)
            document = (IReportDocument) resultObj;
        else if (resultObj instanceof PropertyBag)
        {
            PropertyBag resultBag = (PropertyBag) resultObj;
            document = (IReportDocument) resultBag.get("Document");
            ISecurityContext securityCntx = (ISecurityContext) resultBag.get("SecurityContext");
            // A returned security context is copied into this agent's own context, so later
            // requests run with it.
            if (securityCntx != null)
            {
                ISecurityContext ourContext = getRemoteAgent().getSecurityContext();
                ((IClone) securityCntx).copyTo(ourContext, true);
            }

        }
        return document;
    }

    /**
     * Obtains the path of the report document from its UID.
     *
     * @return Path name of the document.
     * @see PropertyBag
     */

    public String path()
            throws ReportSDKException
    {
        // The UID is read inside the entered state; a failure is rethrown as a client document
        // exception and nothing is returned.
        PropertyBag bag = null;
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            bag = UID();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        // Returns null when the UID has no "path" key.
        return (String)bag.get("path");
    }

    /**
     * Streams in a recorded sequence of requests and executes
     * it.
     * @param recordingFilePath
     * @param responseFileExt
     */
    public void playBackRequests(String recordingFilePath,
            String responseFileExt)
    {
        // Replays a recorded request file through the server agent with this agent's security
        // context; does nothing without an agent, and every exception is discarded.
        RemoteAgent requestContext = getRemoteAgent();
        try
        {
            if (requestContext != null)
            {
                ServerAgent agent
                        = requestContext.getServerAgent();

                if (null != agent)
                {
                    ISecurityContext securityContext = requestContext.getSecurityContext();
                    agent.playBackRequests(recordingFilePath, responseFileExt, securityContext);
                }
            }
        }
        catch (Exception e)
        {
            //just swallow the exceptions.
        }
    }

    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException
    {
        // Mirrors writeExternal: one byte array read as an object, parsed as XML into the document
        // state, then applied to this instance.
        ReportClientDocumentState rcds = null;
        XMLObjectSerializer s = new XMLObjectSerializer();
        SaveOption load = s.getSaveOption();
        load.setExcludeNullObjects(true);
        load.setSkipWritingIdenticalObject(true);

        ByteArrayInputStream dataIn = null;
        try
        {
            byte[] data = (byte[])in.readObject();
            dataIn = new ByteArrayInputStream(data);
            // Any failure while reading or parsing, including a wrong object type, becomes an
            // IOException with a localized message and no cause.
            rcds = (ReportClientDocumentState)s.load(dataIn);
        }
        catch (Exception ex)
        {
            String errorText = SDKResourceManager.getString("Error_CannotRecoverDocumentState", getLocaleInternal());
            throw new IOException(errorText);
        }

        // Restore the object from serialized state.
        try
        {
            // ReportSDKException from the restore is converted to IOException, as the
            // Externalizable contract requires.
            restoreState(rcds);
        }
        catch (ReportSDKException ex)
        {
            throw new IOException(ex.getMessage());
        }
    }

    /*
    Helper method called from the readExternal method
    */
    private void restoreState(ReportClientDocumentState state)
            throws ReportSDKException
    {
        // A null state restores nothing and leaves the counters unchanged.
        if (state == null)
            return;

        // Order matters: flags and locales first, then the session and server connection, then the
        // document fetch, because the locale setters refuse changes once the document is open.
        setModified(state.isModified());
        repositoryLogonInfo = state.getRepositoryLogon();

        ISecurityContext storedContext = state.getSecurityContext();
        Locale locale =
                storedContext.getProductLocale();
        Locale prefLocale =
                storedContext.getPreferredViewingLocale();

        try
        {
            // Locale failures are ignored so that the session can still be rebuilt.
            setProductLocale(locale);
            setPreferredViewingLocale(prefLocale);
        }
        catch (ReportSDKException ex)
        {
            /** Don't care if we can't set the locale. */
        }

        /** Restore report app session */
        try
        {
            // Recreate the session.
            ICommunicationAdapter comAdapter =
                    state.getCommunicationAdapter();

            // The stored security context is copied into the session before the connection is
            // made, so the new connection uses it.
            ReportAppSession session = getReportAppSession();
            if (storedContext != null)
                ((IClone)storedContext).copyTo(session.getSecurityContext(),
                        true);
            String reportAppServer =
                    state.getReportAppServer();

            session.setCommunicationAdapter(comAdapter);
            setTimeZone(state.getClientTimeZone());
            session.setReportAppServer(reportAppServer);
            // The adapter connects to the stored server before connectServerAgent builds an agent
            // on top of it.
            comAdapter.connect(reportAppServer);

            // Create a new server agent.
            connectServerAgent();
        }
        catch (ReportSDKException rsdke)
        {
            throw rsdke;
        }

        final ObjectState docState = getDocumentObjectState();

        try
        {
            // Recreate the document.
            PropertyBag uid = state.getUid();
            // A state without a UID restores only the session; the document state is not started,
            // but activeCount is still raised below.
            if (uid != null)
            {
                // The starting/started bracket marks the document as being opened during the
                // fetch.
                docState.starting();

                // Restore document cookie
                String cookie = state.getCookie();
                // The stored cookie is put on the agent before the fetch request is made.
                getRemoteAgent().setCookie(cookie);

                // Fetches with the stored document options and resyncs rowset settings, report
                // style and report path.
                fetchAndSync(state.getDocumentOptions());

                // If the UID carries temp keys, the original source
                // is restored from them.
                if (uid.containsKey("temppath"))
                {
                    sourceBag = new PropertyBag(uid);
                    sourceBag.put("path", uid.get("temppath"));
                    sourceBag.put("isremotedoc", uid.get("tempisremotedoc"));
                    uid.remove("temppath");
                    uid.remove("tempisremotedoc");
                }
                else
                {
                    sourceBag = uid;
                }
                // The stored UID replaces the fetched one so the document keeps the identity it
                // had when it was written.
                reportDocument.setUID(uid);
                docState.started();
            }
        }
        catch (ReportSDKException exc)
        {
            // The failure path walks the state through started, stopping, stopped and reset while
            // releasing the server document and disconnecting; errors from that cleanup are
            // ignored and the original exception is rethrown.
            try
            {
                docState.started();
                docState.stopping();
                releaseResources();
                disconnectServerAgent();
                docState.stopped();
                docState.reset();
            }
            catch (ReportSDKException ignore)
            { }
            throw exc;
        }

        adjustActiveCount(true);
    }

    /**
     * Shared fetch step: installs the fetched contents, then resyncs options with report style and
     * the report path field.
     */
    void fetchAndSync(int openOptions)
            throws ReportSDKException
    {
        fetchReportContents(openOptions);
        syncReportOptions(true);
        syncReportPath();
    }

    public void refreshReportDocument()
            throws ReportSDKException
    {
        // The state is left on both the success and the failure path.
        final ObjectState state = getDocumentObjectState();
        state.enter();
        try
        {
            refreshDocument(false);
        }
        catch (ReportSDKException exc)
        {
            state.leave();
            throw exc;
        }
        state.leave();
    }

    private void refreshDocument(boolean db)
            throws ReportSDKException
    {
        // Controller caches are dropped before the request so nothing stale is served while it
        // runs.
        Cache cache = getCache();
        if (cache != null)
            cache.invalidate((CacheEntry)null);

        final int requestId = 202;
        final PropertyBag bag = new PropertyBag();
        // db true sends UpdateOnly false, the full form verifyDatabase tries first; db false sends
        // UpdateOnly true.
        if (db)
        {
            bag.putBooleanValue("UpdateOnly", false);
        }
        else
        {
            bag.putBooleanValue("UpdateOnly", true);
        }
        int options = 0;
        // Example: document options with bit 4 set send FetchReportDefinition 0x100000; otherwise
        // 0 is sent.
        if ((reportDocument.getOptions() & 4) != 0)
        {
            options = options | 0x100000;
        }
        bag.putIntValue("FetchReportDefinition", options);

        final ResultInfo resultInfo = sendRequest(requestId,
                0, bag);
        IReportDocument updatedDoc =null;

        updatedDoc = (IReportDocument)resultInfo.getResultObj();

        // A returned document is copied into the current one, report and data definitions
        // included, and marks the document modified; a null result changes nothing.
        if (updatedDoc != null)
        {
            if ( getCache() != null)
                getCache().invalidate((CacheEntry)null);
            copyReportDocument(updatedDoc,true);
            setModified(true);
        }

        // Flush the subreport client document cache
        if (subreportDocuments != null)
        {
            // Null placeholders in the map are skipped; only built subreport documents have their
            // caches flushed.
            Iterator docIterator = subreportDocuments.keySet().iterator();
            while (docIterator.hasNext())
            {
                Object o = subreportDocuments.get(docIterator.next());
                if ( o != null && o instanceof SubreportClientDocument)
                {
                    SubreportClientDocument subDoc = (SubreportClientDocument)o;
                    subDoc.flushCache();
                }
            }
        }
    }

    void onRemoteEventNoop(RemoteEvent event)
    {
    }

    /**
     * Any remote response drops all cached controller data through the shared cache.
     */
    void onRemoteResponse(RemoteEvent event)
    {
        if (getCache() != null)
            getCache().invalidate((CacheEntry)null);
    }

    /**
     * Only a CHANGED status marks the document modified.
     */
    void onGroupChanged(CacheStatus status, IGroupPath path)
    {
        if (status == CacheStatus.CHANGED)
            setModified(true);
    }

    void onGroupChangedNoop(CacheStatus status, IGroupPath path)
    {
    }

    /**
     * Saves the report document to the path specified in the
     * document's UID.
     */
    public void save()
            throws IOException, ReportSDKException
    {
        // Flow: enter the state, let pre-saving listeners cancel, check path, document and
        // read-only flag, save with the UID swapped to the source bag, then notify and fire saved.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
        }
        catch (ReportSDKException exc)
        {
            state.leave();
            ReportSDKClientDocException.throwReportSDKClientDocException(exc.errorCode(), exc.getMessage());
        }

        // A listener that returns true cancels the save silently; the state is left and nothing is
        // written.
        if (firePreSaving(new DocumentEvent(this, null)))
        {
            state.leave();
            return;
        }

        if (!hasPath() || null == reportDocument)
        {
            state.leave();
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347,
                    SDKResourceManager.getString("Error_NoDocument",
                    getLocaleInternal()));
        }

        // The read-only check uses options bit 1, which a read-only open or a non-writable file
        // sets.
        if (hasReadOnlyOption())
        {
            state.leave();
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215345,
                    SDKResourceManager.getString("Error_DocIsReadOnly",
                    getLocaleInternal()));
        }

        // Temporarily use the source bag as the document UID while saving.
        PropertyBag oldBag = reportDocument.getUID();
        // During the save the UID is temporarily replaced by the bag the document was opened from,
        // so the write goes to the original source. It is put back below, including when a
        // ReportSDKException or IOException is thrown.
        reportDocument.setUID(sourceBag);
        try
        {
            fireSaving(new DocumentEvent(this,null));
            // Server documents are saved as a server-side copy; local ones are rewritten at the
            // source path with overwrite allowed by passing 1.
            if ( isRemoteDocument())
            {
                saveDataDocumentCopy();
            }
            else
            {
                this.saveAttachedDocumentToFile(null, null, 1);
            }
            reportDocument.setUID(oldBag);
        }
        catch (ReportSDKException exc)
        {
            reportDocument.setUID(oldBag);
            state.leave();
            throw exc;
        }
        catch (IOException ioe)
        {
            reportDocument.setUID(oldBag);
            state.leave();
            throw ioe;
        }
        // These run only after a successful write: the tracker is told the source and current
        // paths, the report path field is refreshed and the modified flag is cleared.
        notifyRemoteRefresh();
        syncReportPath();
        setModified(false);
        fireSaved(new DocumentEvent(this, null));
        state.leave();
    }

    /**
     * Saves the report document to a new location and name.
     *
     * @param displayName
     * @param destination The destination for the save.
     * @param options Bit position mask of save options.
     * @see ReportDocument
     */
    public void saveAs(String displayName,
            Object destination,
            int options)
            throws ReportSDKException, IOException
    {
        // Unlike save, a failed enter here is rethrown without calling leave first.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
        }
        catch (ReportSDKException exc)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(exc.errorCode(), exc.getMessage());
        }

        if (firePreSaving(new DocumentEvent(this, null)))
        {
            state.leave();
            return;
        }

        if (reportDocument == null)
        {
            state.leave();
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347,
                    SDKResourceManager.getString("Error_NoDocument",
                    getLocaleInternal()));
        }

        // Null destination or name is reported as NullPointerException with a localized message
        // naming the parameter, after the state is left.
        if (destination == null)
        {
            state.leave();
            String[] param = {"parentFolderPath"};
            String errMsg = SDKResourceManager.getStringWithParams("Error_VariableIsNull", getLocaleInternal(), param);
            throw new java.lang.NullPointerException(errMsg);
        }
        // The destination object is turned into a property bag; the rest of the method works only
        // with that bag.
        PropertyBag destBag = toPropertyBag(destination);


        if (displayName == null)
        {
            state.leave();
            String[] param = {"displayName"};
            String errMsg = SDKResourceManager.getStringWithParams("Error_VariableIsNull", getLocaleInternal(), param);
            throw new java.lang.NullPointerException(errMsg);
        }

        try
        {
            fireSaving(new DocumentEvent(this,null));
            // The temporary name key is read and removed so it does not become part of a stored
            // UID.
            PropertyBag saveBag = prepareSaveAsBag(destBag, displayName);
            String saveName = (String)saveBag.get("name");
            saveBag.remove("name");

            boolean isremote = false;
            // The target bag, not the current document, decides between a repository save and a
            // local file write.
            Boolean rm = (Boolean)saveBag.get("isremotedoc");
            if (rm != null)
                isremote = rm.booleanValue();


            int internalOptions = options;
            // When the prepared bag no longer matches the destination, as with the http temporary
            // file, bit 1 is added so the write may overwrite.
            if (!((IClone)saveBag).hasContent(destBag))
            {
                // Save to a temporary file;
                internalOptions |= 1;
            }

            if (isremote)
            {
                saveAsRepositoryDocument(saveName,saveBag,internalOptions);
            }
            else
            {
                saveAttachedDocumentToFile(saveName, saveBag, internalOptions);
            }
            // Update document associations: name and path.
            boolean overwriteExisting = false;
            if ((options & 1) != 0)
            {
                overwriteExisting = true;
            }
            // selectSaveBag returns the current UID, which the save call above has just replaced,
            // so the document ends up pointing at the new copy, which also becomes the source for
            // later saves.
            PropertyBag lastSaved = selectSaveBag(destBag, displayName, reportDocument.getUID(), overwriteExisting);
            lastSaved.put("ext", ".rpt");
            reportDocument.setUID(lastSaved);
            sourceBag = lastSaved;
            reportDocument.setName(displayName);
            // A saved copy is writable by definition, so the read-only bit is cleared.
            setReadOnlyOption(false);
            syncReportPath();
            setModified(false);
            fireSaved(new DocumentEvent(this,null));
            state.leave();
        }
        catch (ReportSDKException exc)
        {
            state.leave();
            throw exc;
        }
        catch (IOException ioe)
        {
            state.leave();
            throw ioe;
        }
    }

    /**
     * Save the status of the read only flag for reportDocument
     * @param readOnly true is readOnly
     */
    private void setReadOnlyOption(boolean readOnly)
    {
        // Example: options 3 with readOnly false become 2, and options 2 with readOnly true become
        // 3; all other bits stay unchanged.
        int newOptions = reportDocument.getOptions();
        if (readOnly == true)
        {
            newOptions |= 1;
        }
        else
        {
            newOptions &= (~1);
        }

        reportDocument.setOptions(newOptions);
    }

    /**
     * Sets the locale for the client document.
     *
     * The document locale property can only be set prior to
     * opening the document.
     *
     * @param locale The new locale.
     * @see Locale
     */
    public void setLocale(Locale locale)
            throws ReportSDKException
    {
        // The changing event fires before the open check, so listeners can see a changing event
        // for a change that is then refused.
        firePropertyChanging(new DocumentEvent(this, "locale"));

        // Only allow change of locale if document
        // has not been opened.
        if (isOpen())
        {
            String errMsg = SDKResourceManager.getString("Error_CannotChangeDocLocale", getLocaleInternal());
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    -2147215348, errMsg);
        }

        // Update ClientDocument fields
        super.setLocale(locale);

        // Update all sub components:
        reportSource.updateLocale(locale);
        // After the base class, every component that formats or interprets text gets the new
        // locale, so all of them stay consistent.
        databaseController.updateLocale(locale);
        reportDefController.updateLocale(locale);
        dataDefController.updateLocale(locale);
        subreportController.updateLocale(locale);
        rowsetController.updateLocale(locale);
        searchController.updateLocale(locale);
        customFunctionController.updateLocale(locale);
        printOutputController.updateLocale(locale);
        firePropertyChanged(new DocumentEvent(this, "locale"));
    }

    /**
     * Sets the product locale. Can only be set prior to opening
     * the document.
     *
     * @param locale The Java locale to use in interpreting user strings
     */
    public void setProductLocale(Locale locale)
            throws ReportSDKException
    {
        // Same rule as setLocale: refused with the same error once the document is open.
        firePropertyChanging(new DocumentEvent(this, "locale"));

        // Only allow change of locale if document
        // has not been opened.
        if (isOpen())
        {
            String errMsg = SDKResourceManager.getString(
                    "Error_CannotChangeDocLocale", getLocaleInternal());
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    -2147215348, errMsg);
        }

        // Update ClientDocument fields
        super.setProductLocale(locale);

        // Update all sub components:
        reportSource.updateProductLocale(locale);
        // Each controller and the report source receive the product locale in the same order as in
        // setLocale.
        databaseController.updateProductLocale(locale);
        reportDefController.updateProductLocale(locale);
        dataDefController.updateProductLocale(locale);
        subreportController.updateProductLocale(locale);
        rowsetController.updateProductLocale(locale);
        searchController.updateProductLocale(locale);
        customFunctionController.updateProductLocale(locale);
        printOutputController.updateProductLocale(locale);
        firePropertyChanged(new DocumentEvent(this, "locale"));
    }

    /**
     * Sets the preferred viewing locale. Can only be set prior
     * to opening the document.
     *
     * @param locale The Java locale to use in interpreting user strings
     */
    public void setPreferredViewingLocale(Locale locale)
            throws ReportSDKException
    {
        // Same open check and event pair as the other two locale setters.
        firePropertyChanging(new DocumentEvent(this, "locale"));

        // Only allow change of locale if document
        // has not been opened.
        if (isOpen())
        {
            String errMsg = SDKResourceManager.getString(
                    "Error_CannotChangeDocLocale", getLocaleInternal());
            ReportSDKClientDocException.throwReportSDKClientDocException(
                    -2147215348, errMsg);
        }

        // Update ClientDocument fields
        super.setPreferredViewingLocale(locale);

        // Update all sub components:
        reportSource.updatePreferredViewingLocale(locale);
        // The preferred viewing locale reaches the same nine components.
        databaseController.updatePreferredViewingLocale(locale);
        reportDefController.updatePreferredViewingLocale(locale);
        dataDefController.updatePreferredViewingLocale(locale);
        subreportController.updatePreferredViewingLocale(locale);
        rowsetController.updatePreferredViewingLocale(locale);
        searchController.updatePreferredViewingLocale(locale);
        customFunctionController.updatePreferredViewingLocale(locale);
        printOutputController.updatePreferredViewingLocale(locale);
        firePropertyChanged(new DocumentEvent(this, "locale"));
    }

    /**
     * Stores the reference to the internal report document
     * object and updates the controllers.
     *
     * @param newDocument IReportDocument
     */
    void setReportDocument(IReportDocument newDocument)
    {

        // Old bindings are cleared only when a document was attached; passing null therefore
        // leaves every controller unbound and reportDocument null.
        if (reportDocument != null)
        {
            reportDocument = null;
            /** Clear the internal database reference. */
            databaseController.setDatabase((IDatabase)null);
            databaseController.setReportDocument(null);
            reportDefController.setReportDefinition((IReportDefinition)null);
            reportDefController.setDataDefController(null);
            dataDefController.setDataDefinition(null);
            dataDefController.setDatabase(null);
            dataDefController.setReportDocument(null);
            dataDefController.setReportDefController((ReportDefController)null);
            rowsetController.setDataDefinition((IDataDefinition)null);
            reportSource.setReportOptions(null);
            printOutputController.setReportDocument((IReportDocument)null);
        }

        // Update the internal reference.
        if (newDocument != null)
        {
            // New bindings give each controller the matching part of the new document and
            // cross-link the data definition and report definition controllers.
            reportDocument = newDocument;

            /** Update the internal database reference. */
            databaseController.setDatabase(reportDocument.getDatabase());
            databaseController.setReportDocument(reportDocument);
            reportDefController.setReportDefinition(reportDocument.getReportDefinition());
            reportDefController.setDataDefController(dataDefController);
            dataDefController.setDataDefinition(reportDocument.getDataDefinition());
            dataDefController.setDatabase(reportDocument.getDatabase());
            dataDefController.setReportDefController(reportDefController);
            dataDefController.setReportDocument(reportDocument);
            rowsetController.setDataDefinition(reportDocument.getDataDefinition());
            reportSource.setReportOptions(reportDocument.getReportOptions());
            printOutputController.setReportDocument(reportDocument);
        }
    }

    private void applyReportOptions(IReportOptions value)
            throws ReportSDKException
    {
        // No document means nothing to apply.
        if (reportDocument == null)
            return;

        IReportOptions currentOptions = reportDocument.getReportOptions();

        try
        {
            // Identical options return early without a server call, without resetting the report
            // source and without marking the document modified.
            if (value != null )
            {
                // Update controllers locally.
                if (((IClone)currentOptions).hasContent(value))
                    return;

                // The local copy changes first; on a failed server call the catch block puts the
                // previous options back.
                reportDocument.setReportOptions(value);
                if (hasRemoteId())
                {
                    int requestId = RequestID._modifyReportOptions;
                    int options = 0;
                    ModifyObjectRequest reqObj = new ModifyObjectRequest();
                    reqObj.setID(RequestID.from_int(requestId));
                    // The request carries the options cast to ReportOptions, so another
                    // IReportOptions implementation fails here with ClassCastException.
                    reqObj.setReqObject((ReportOptions)value);

                    ResultInfo resultInfo = sendRequest(requestId,
                            options,
                            reqObj);
                }
            }
            else if (hasRemoteId())
            {
                // A null value on a server document asks the server for its current options and
                // adopts whatever it returns.
                int requestId = RequestID._modifyReportOptions;
                int options = 0;
                ModifyObjectRequest reqObj = new ModifyObjectRequest();
                reqObj.setID(RequestID.from_int(requestId));

                ResultInfo resultInfo = sendRequest(requestId,
                        options,
                        reqObj);
                reportDocument.setReportOptions((IReportOptions)resultInfo.getResultObj());
            }
            // The report source is given the options now stored in the document, whichever branch
            // set them.
            reportSource.setReportOptions(reportDocument.getReportOptions());

            setModified(true);
        }
        catch (ReportSDKException exc)
        {
            reportDocument.setReportOptions(currentOptions);
            throw exc;
        }
    }

    /**
     * Modifies report document options. Report source values
     * must be set independently.
     */
    public void modifyReportOptions(IReportOptions options)
            throws ReportSDKException

    {
        // Any ReportSDKException from setReportOptions is reissued as a client document exception
        // with the same code and message.
        try
        {

            setReportOptions(options);
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
    }

    /**
     * Sets report document options.
     *
     * @param value
     * @see ReportOptions
     */


    public void setReportOptions(IReportOptions value)
            throws ReportSDKException
    {
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
        }
        catch (ReportSDKException exc)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(exc.errorCode(), exc.getMessage());
        }

        // Listeners see changing and changed events around the apply step; the state is held
        // entered across both.
        firePropertyChanging(new DocumentEvent(this, "ReportOptions"));
        applyReportOptions(value);
        firePropertyChanged(new DocumentEvent(this, "ReportOptions"));
        state.leave();
    }

    /**
     * Modifies the summary information of the report document.
     * See <code>setSummaryInfo</code>.
     *
     * @param value
     */
    public void modifySummaryInfo(ISummaryInfo value)
            throws ReportSDKException
    {
        // Same wrapping as modifyReportOptions, applied to setSummaryInfo.
        try
        {
            setSummaryInfo(value);
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
    }

    /**
     * Sets the summary information of the current report document.
     */
    public void setSummaryInfo(ISummaryInfo summaryInfo)
            throws ReportSDKException
    {
        // No state gate here; a missing document is reported as a client document error.
        if (reportDocument == null)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(-2147215347,
                    SDKResourceManager.getString("Error_NoDocument",
                    getLocaleInternal()));
        }

        boolean titleChanged = false;
        ISummaryInfo currentSummary = reportDocument.getSummaryInfo();
        String newTitle = summaryInfo.getTitle();
        String oldTitle = "";
        if (currentSummary != null)
            oldTitle = currentSummary.getTitle();

        // Example: old "" and new null, or old null and new "", count as unchanged; old "A" and
        // new "A" unchanged; old "A" and new "B" changed; old "A" and new null changed.
        if ((newTitle == null && (oldTitle == null || oldTitle.length() == 0)) ||
                (oldTitle == null &&(newTitle == null || newTitle.length() == 0)))
            titleChanged = false;
        else if (newTitle != null)
            titleChanged = !newTitle.equals(oldTitle);
        else
            titleChanged = true;



        firePropertyChanging(new DocumentEvent(this, "SummaryInfo"));
        if (titleChanged)
        {
            firePropertyChanging(new DocumentEvent(this, "DisplayName"));
        }

        // Request type 192 sends the summary cast to SummaryInfo; the local summary is replaced
        // only after the server accepted it, since sendRequest throws on failure.
        final ResultInfo resultInfo = sendRequest(192,
                0, (SummaryInfo)summaryInfo);

        reportDocument.setSummaryInfo(summaryInfo);
        setModified(true);
        firePropertyChanged(new DocumentEvent(this, "SummaryInfo"));
    }

    /**
     * Obtains a PropertyBag of the report document's UID.
     *
     * @return PropertyBag.
     * @see PropertyBag
     */

    public PropertyBag UID()
            throws ReportSDKException
    {
        // Returns the document's live UID bag; changes to it change the document identity.
        final ObjectState state = getDocumentObjectState();
        try
        {
            state.enter();
            state.leave();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(), ex.getMessage());
        }
        return reportDocument.getUID();
    }

    void disconnectServerAgent()
    {
        // Undoes connectServerAgent: the shared context leaves the request context and agent, the
        // result handler is cleared, and every controller loses its request context before the
        // base class disconnects.
        RemoteAgent requestContext = getRemoteAgent();
        if (requestContext != null)
        {
            // Disconnect our controller from the agent.
            requestContext.removeClientContext(clientContext);
            ServerAgent agent
                    = requestContext.getServerAgent();
            if (agent != null)
            {
                reportDefController.clearResultHandler(agent);
                agent.removeClientContext(clientContext);
            }
        }

        // Detach the controller from the request context.
        if (dataDefController != null)
            dataDefController.setRequestContext((RemoteAgent)null);
        if (databaseController != null)
            databaseController.setRequestContext((RemoteAgent)null);
        if (rowsetController != null)
            rowsetController.setRequestContext((RemoteAgent)null);
        if (reportDefController != null)
            reportDefController.setRequestContext((RemoteAgent)null);
        if (reportSource != null)
            reportSource.setRequestContext((RemoteAgent)null);
        if (subreportController != null)
            subreportController.setRequestContext((RemoteAgent)null);
        if (searchController != null)
            searchController.setRequestContext((RemoteAgent)null);
        if (customFunctionController != null)
            customFunctionController.setRequestContext((RemoteAgent)null);
        if (printOutputController != null)
            printOutputController.setRequestContext((RemoteAgent)null);

        super.disconnectServerAgent();
    }

    private void copyReportDocument(IReportDocument reportDoc,boolean copyReportDef)
    {
        // Copies nothing without a document on both sides and a rowset controller.
        if (rowsetController == null  || reportDocument == null || reportDoc == null)
            return;

        IDatabase dbObj = reportDoc.getDatabase();
        IDataDefinition dd = reportDoc.getDataDefinition();
        IReportDefinition rd = reportDoc.getReportDefinition();
        firePropertyChanging(new DocumentEvent(this, "ReportDocument"));

        // The database is copied into the current document's database object rather than replacing
        // it, so controllers holding that object see the new contents.
        if (dbObj != null)
        {
            ((IClone)dbObj).copyTo(reportDocument.getDatabase(),false);
        }

        // Definitions are copied only on request; applyDatabase copies the database alone.
        if (copyReportDef)
        {
            if (dd != null)
            {
                ((IClone)dd).copyTo(reportDocument.getDataDefinition(),false);
            }
            if (rd != null)
            {
                ((IClone)rd).copyTo(reportDocument.getReportDefinition(),false);
            }
        }

        // After the copy, controller caches are reset so the next reads reflect the new contents.
        if (dataDefController != null)
            dataDefController.reset();
        if (databaseController != null)
            databaseController.clearConnectionInfoCache();
        rowsetController.resetCache();
        firePropertyChanged(new DocumentEvent(this,"ReportDocument"));
    }


    /**
     * Wraps the database in an otherwise empty ReportDocument so copyReportDocument transfers only
     * the database.
     */
    void applyDatabase(IDatabase dbObj)
    {
        ReportDocument replacingDoc = new ReportDocument();
        replacingDoc.setDatabase(dbObj);
        copyReportDocument(replacingDoc, false);
    }

    /**
     * Returns oldLastSavedBag unchanged; the other three arguments do not affect the result.
     */
    private PropertyBag selectSaveBag(PropertyBag originalSaveAsBag, String newName, PropertyBag oldLastSavedBag, boolean overWrite)
    {
        return oldLastSavedBag;
    }

    private void notifyRemoteRefresh()
    {
        // Captured into locals first, then all three checked for null before the tracker is told
        // that the source path now maps to the current UID path.
        final DocumentTracker tracker = docTracker;
        final IDocument newDoc = reportDocument;
        final PropertyBag origBag = sourceBag;

        if (tracker != null && origBag != null && newDoc != null)
        {
            String newPath = (String)newDoc.getUID().get("path");
            tracker.pathChanged((String)origBag.get("path"),
                    (Object)newPath);
        }
    }

    /**
     * Verify Database and if verification failed try to refresh
     * report document
     *
     * @exception ReportSDKException
     */
    public void verifyDatabase()
            throws ReportSDKException
    {
        // Tries a full refresh first; if that fails its exception is dropped and an update-only
        // refresh is tried, whose exception is passed on after the state is left.
        ObjectState state = getDocumentObjectState();
        state.enter();

        // Verify database and catch exception if operation failed
        boolean bresult = true;
        try
        {
            refreshDocument(true);
        }
        catch (ReportSDKException exb)
        {
            bresult = false;
        }

        try
        {
            if (!bresult)
                refreshDocument(false);
        }
        catch (ReportSDKException exr)
        {
            // drop the verification exception...
            state.leave();
            throw exr;
        }

        state.leave();
    }

    /**
     * Saves the state of this object.
     * @param out The output stream.
     * @throws IOException
     */
    public void writeExternal(ObjectOutput out)
            throws IOException
    {
        // The whole state travels as one XML byte array written as a single object, the form
        // readExternal expects.
        ReportClientDocumentState rcds = buildDocumentState();

        XMLObjectSerializer s = new XMLObjectSerializer();
        SaveOption save = s.getSaveOption();
        // These save options match the ones readExternal sets on its loader.
        save.setExcludeNullObjects(true);
        save.setSkipWritingIdenticalObject(true);

        ByteArrayOutputStream dataOut = new ByteArrayOutputStream();

        // Write out the objects.
        s.save(rcds,
                dataOut);

        out.writeObject(dataOut.toByteArray());
    }

    /*
    Helper method called from writeExternal to create an
    object containing the state of this object
    */
    private ReportClientDocumentState buildDocumentState()
    {
        // Each step runs in its own try block, so a failure in one step, such as reading the UID
        // without an open document, leaves that part unset and still builds the rest.
        ReportClientDocumentState result = new ReportClientDocumentState();

        try
        {
            // Buffered requests are flushed so the stored state matches the server.
            flushRequests();
        }
        catch (ReportSDKException ex)
        {
            // ignore
        }
        try
        {
            result.setModified(getIsModified());
        }
        catch (ReportSDKException ex)
        {
            //ignore
        }
        try
        {
            PropertyBag uid = UID();
            // When the UID is no longer the source bag, the source path and remote flag are stored
            // in temp keys on the live UID itself, which restoreState turns back into a source
            // bag.
            if (uid != sourceBag)
            {
                // Store the original source in temp keys.
                uid.put("temppath", sourceBag.get("path"));
                uid.put("tempisremotedoc", sourceBag.get("isremotedoc"));
            }
            result.setUid(uid);
            IReportDocument report = getReportDocument();
            if (report != null)
                result.setDocumentOptions(report.getOptions());
        }
        catch (ReportSDKException ex)
        {
            // ignore
        }
        result.setRepositoryLogon(getRepositoryLogonInfo());


        // Store Report App Session
        String reportAppServer = getReportAppServer();
        ReportAppSession reportAppSession = getReportAppSession();
        // An empty or null server name falls back to the one the session holds.
        if (reportAppServer == null || reportAppServer.length() == 0)
            reportAppServer = reportAppSession.getReportAppServer();

        result.setReportAppServer(reportAppServer);

        RemoteAgent requestContext = getRemoteAgent();
        if (requestContext != null)
        {
            result.setCookie(requestContext.getCookie());
            ServerAgent agent = requestContext.getServerAgent();
            result.setCommunicationAdapter(agent.getCommunicationAdapter());
        }
        result.setClientTimeZone(getTimeZone());

        ISecurityContext securityContext =
                reportAppSession.getSecurityContext();

        // sync document locale and preferred viewing locale
        // with the security context
        Locale locale = getLocaleInternal();
        Locale docLocale = securityContext.getProductLocale();
        if (!locale.equals(docLocale))
        {
            if (locale.equals(Locale.getDefault()))
            {
                securityContext.setProductLocale(docLocale);
            }
            else
            {
                securityContext.setProductLocale(locale);
            }
        }

        // The preferred viewing locale follows the same rule as the product locale.
        Locale prefLocale = getPreferredLocaleInternal();
        Locale docPrefLocale =
                securityContext.getPreferredViewingLocale();
        if (!prefLocale.equals(docPrefLocale))
        {
            if (prefLocale.equals(Locale.getDefault()))
            {
                securityContext.setPreferredViewingLocale(docPrefLocale);
            }
            else
            {
                securityContext.setPreferredViewingLocale(prefLocale);
            }
        }
        // The security context stored is the session's, now carrying the synced locales.
        result.setSecurityContext(reportAppSession.getSecurityContext());
        return result;
    }

    void adjustSuspendCount(boolean increase)
    {
        // Suspensions stack; each decrease undoes one, and the count never drops below zero.
        if (increase)
        {
            this.suspendCount++;
        }
        else
        {
            if ( this.suspendCount > 0)
                this.suspendCount--;
        }


    }

    /**
     * Example: activeCount 2 and suspendCount 1, the first decrease gives 1 and a second leaves it
     * at 1, so close cannot reach zero while a suspension is held.
     */
    void adjustActiveCount(boolean increase)
    {
        if (increase)
        {
            activeCount ++;
        }
        else
        {
            if ( activeCount > suspendCount)
                activeCount --;
        }


    }

    /**
     * Get list of subreport names contained in this report.
     *
     * @return IStrings Collection of subreport names.
     * @exception ReportSDKException
     */
    IStrings getSubreportNames()
            throws ReportSDKException
    {
        // Only the first call asks the server, with request type 251; every returned name is
        // registered in the map with a null placeholder.
        if (subreportNames == null)
        {
            ResultInfo resultInfo = sendRequest(251, 0, null);

            // we get back an object (not a bag) here
            subreportNames = (IStrings)resultInfo.getResultObj();

            for (int i = 0; i < subreportNames.size(); i++)
            {
                subreportDocuments.put(subreportNames.get(i), null);
            }
        }
        IStrings copy = subreportNames;
        // Callers receive a clone(true) of the list, not the cached list itself.
        return (IStrings)((IClone)copy).clone(true);
    }

    /**
     * Whether this document has subreports.
     *
     * @return true if the document is flagged as having subreports.
     */
    boolean hasSubreports()
    {
        // Bit 2 of the document options marks subreports present; addSubreport sets it.
        return 0 != (reportDocument.getOptions() & 2);
    }

    /**
     * Whether this document uses the advanced report source.
     *
     * @return true if the advanced report source is used.
     */
    boolean usesAdvancedSource()
    {
        // Bit 0x80 clear means the advanced source; set means the non-advanced wrapper.
        return (reportDocument.getOptions() & 0x80) == 0;
    }

    /**
     * Returns subreport <code>SubreportClientDocument</code>
     * object, given subreport name.
     *
     * @param subreportName Subreport name.
     * @return Subreport <code>SubreportClientDocument</code>
     * object.
     * @see SubreportClientDocument
     */
    ISubreportClientDocument getSubreportClientDocument(String subreportName)
            throws ReportSDKException
    {
        // first check if doc actually has subreports
        if (!hasSubreports())
            throw new ReportSDKException(-2147467259,
                    SDKResourceManager.getString(
                    "Error_NoSubreport", getProductLocale()));

        // Null names throw NullPointerException and empty names IllegalArgumentException before
        // any server call.
        validateSubreportName(subreportName);

        // If the list of subreport names is known, look in the cache first.
        boolean standardSubreport = true;
        // With a known name list a cached client document is returned at once; a miss asks the
        // server for this one subreport without the name list.
        if (subreportNames != null && subreportNames.size() > 0)
        {
            //see if already have it cached
            standardSubreport = false;
            ISubreportClientDocument subreportDocument =
                    (ISubreportClientDocument)subreportDocuments.get(subreportName);
            if (subreportDocument != null)
                return subreportDocument;
        }
        // get new one from server.
        PropertyBag resultBag = querySubreportBag(subreportName, standardSubreport);

        // The server reply must hold the subreport under "Document"; otherwise an error is raised.
        ReportDocument reportDoc = (ReportDocument)resultBag.get("Document");
        if (reportDoc == null)
        {
            ReportSDKException.throwReportSDKException(-2147215357,
                    SDKResourceManager.getString("Error_NoDoucment", getProductLocale()));
        }

        // A full query also returns every subreport name, which replaces the known list and is
        // registered with null placeholders.
        if (standardSubreport)
        {
            subreportNames = (IStrings)resultBag.get("Names");
            for (int i = 0; i < subreportNames.size(); i++)
            {
                subreportDocuments.put(subreportNames.get(i), null);
            }
        }

        // now create SubreportClientDocument object and initialize with the server constructed subrptdoc
        SubreportClientDocument subreportDocument =
                new SubreportClientDocument(documentAppHelper);

        // Set the parent add to newly created object.
        subreportDocument.setParentDocument(this);

        // Open the subreport document.
        subreportDocument.openSubreport(reportDoc, true);
        // The new client document replaces any placeholder, so later lookups for this name skip
        // the server.
        subreportDocuments.put(subreportName, subreportDocument);
        return subreportDocument;
    }

    /**
     * Queries the server for a bag of information about the
     * subreports
     * @param subreportName The name of the subreport for which
     * information is being requested.
     * @param fullQuery If true, the list of available subreports
     * mapped to the parent report is also requested.
     * @return The resulting PropertyBag
     * @exception ReportSDKException
     */
    PropertyBag querySubreportBag(String subreportName, boolean fullQuery)
            throws ReportSDKException
    {
        // Request type 282 names the subreport; QueryNames is added only for the full form.
        final PropertyBag requestBag = new PropertyBag();
        requestBag.putStringValue("ReportName", subreportName);
        if (fullQuery)
            requestBag.putBooleanValue("QueryNames", true);
        final ResultInfo resultInfo = sendRequest(282, 0,
                requestBag);
        return (PropertyBag)resultInfo.getResultObj();
    }

    /**
     * Ensures that the subreport name param is valid
     */
    private void validateSubreportName(String subreportName)
            throws ReportSDKException
    {
        // Null and empty names fail with different exception types.
        if (subreportName == null)
            throw new NullPointerException();

        if (subreportName.length() == 0)
            throw new IllegalArgumentException(SDKResourceManager.getString("Error_EmptySubreportName", getProductLocale()));
    }

    /**
     * Adds the subreport to the document's list of available
     * subreports and caches its client document.
     */
    void addSubreport(String subreportName, IReportDocument subreport)
            throws ReportSDKException
    {
        // A null name is ignored; otherwise the name is added once and any earlier client document
        // for it is replaced.
        if (subreportName != null)
        {
            if (subreportNames.indexOf(subreportName) < 0)
                subreportNames.add(subreportName);

            SubreportClientDocument subreportDocument = new SubreportClientDocument(documentAppHelper);

            // Set the parent add to newly created object.
            subreportDocument.setParentDocument(this);
            // Open the subreport document.
            subreportDocument.openSubreport(subreport, true);
            subreportDocuments.put(subreportName, subreportDocument);
            // Sets the has-subreports bit so getSubreportClientDocument accepts lookups.
            int options = reportDocument.getOptions();
            reportDocument.setOptions(options | 2);

        }
    }

    /**
     * Returns the currently known names of the subreports
     */
    IStrings getSubreportNameList()
    {
        // Returns the cached list itself, possibly null before the first query.
        return subreportNames;
    }

    /**
     * Set list of subreport names contained in this report.
     *
     * @param names Collection of subreport names.
     */
    void setSubreportNames(IStrings names)
    {
        // Replaces the cached list; the map of subreport documents is left untouched.
        subreportNames = names;
    }

    public Object createMember(String elementName,
            Attributes attributes,
            XMLSerializationContext context,
            Map controlBits,
            boolean[] isNull)
    {
        // Builds each member from its XML attributes; the one named ClientDocState is kept for
        // endElement.
        Object member = com.dranetor.xml.serialization.ClassFactory.createObject(attributes,
                context, isNull);

        if (elementName.equals(DOC_STATE_ELEMENT))
        {
            clientDocumentState = (ReportClientDocumentState)member;
        }
        return member;
    }

    public void endElement(String elementName,
            Map controlBits)
    {
        try
        {
            // A null or empty element name ends loading of this object and restores the kept
            // state; restore errors are discarded.
            if (elementName == null ||
                    elementName.length() == 0)
            {
                restoreState(clientDocumentState);
            }
        }
        catch (ReportSDKException ex)
        {
            //ignore exceptions.
        }
    }

    public void readElement(String elementName,
            String value,
            Attributes attributes,
            Map controlBits)
    {
        //do nothing
    }

    public void save(XMLWriter writer,
            XMLSerializationContext context)
            throws IOException
    {
        // Writes the root element with header attributes derived from this class name, then the
        // state, then closes it.
        writer.writeStartElement(ROOT_ELEMENT_NAME,
                XMLSerializationHelper.
                getHeaderAttributes(
                XMLConverter.getXMLFromClassName(getClass().getName())));
        saveContents(writer, context);
        writer.writeEndElement(ROOT_ELEMENT_NAME);
    }

    public void save(XMLWriter writer, String memberName,
            XMLSerializationContext context)
            throws IOException
    {
        // The member form wraps the same contents in an element named by the caller.
        writer.writeStartObjectElement(memberName, "2", this, context);
        saveContents(writer, context);

        writer.writeEndElement(memberName);
    }

    public void saveContents(XMLWriter writer,
            XMLSerializationContext context)
            throws IOException
    {
        // Builds a fresh state on each save, which flushes buffered requests first.
        ReportClientDocumentState rcds = buildDocumentState();
        writer.writeObjectElement(rcds,
                DOC_STATE_ELEMENT, context);
    }

    public void startElement(String elementName,
            Map controlBits,
            Attributes attributes)
    {
        //do nothing
    }

    /*
    1.) If exportFormat is crystalReports, MSWord, RTF or tab
    separated text, throw invalid export format exception.

    2.) If PageBasedExportFormatOptions has a start or end page
    number set, throw page range set exception.

    3.) For Excel and data only Excel options
       a) If UseConstantColWidth is true, validate ConstantColWidth
       b) Otherwise validate the base area type and, if there are
    groups, the base area group number

    4.) For text options
        a) Lines per page >= 1
        b) Characters per inch within the allowed range.

    */
    public void setSavedExportOptions(ReportExportFormat formatEnum,
            Object exportFormatOptions)
            throws ReportSDKException
    {
        // Check 1
        validateExportFormat(formatEnum);

        // Check 2
        if (exportFormatOptions instanceof PageBasedExportFormatOptions)
        {
            PageBasedExportFormatOptions ps = (PageBasedExportFormatOptions)exportFormatOptions;
            // Any start or end page above zero is rejected, so stored options cannot carry a page
            // range.
            if (ps.getStartPageNumber() > 0 || ps.getEndPageNumber() > 0)
            {
                ReportSDKException.throwReportSDKException(
                        -2147213264,
                        SDKResourceManager.getString("Error_PageRangeSet", getProductLocale()));
            }
        }

        // Check 3
        if (exportFormatOptions instanceof IExcelExportFormatOptions)
        {
            IExcelExportFormatOptions options = (IExcelExportFormatOptions)exportFormatOptions;
            // With constant column width, only the width is checked; otherwise the base area type,
            // and the group number when the report has groups.
            if (options.getUseConstantColWidth() == true)
            {
                validateConstantColumnWidth(options.getConstantColWidth());
            }
            else
            {
                AreaSectionKind baseAreaType = options.getBaseAreaType();
                validateBaseAreaType(baseAreaType);
                // The group count comes from the current data definition and bounds the base area
                // group number.
                int groupNumber = getDataDefController().getDataDefinition().getGroups().size();
                if (groupNumber > 0)
                {
                    validateGroupNumber(baseAreaType, groupNumber, options.getBaseAreaGroupNumber());
                }

            }
        }
        if (exportFormatOptions instanceof IDataOnlyExcelExportFormatOptions)
        {
            // Data-only Excel options get the same checks; an object matching both interfaces is
            // checked twice.
            IDataOnlyExcelExportFormatOptions options = (IDataOnlyExcelExportFormatOptions)exportFormatOptions;
            if (options.getUseConstantColWidth() == true)
            {
                validateConstantColumnWidth(options.getConstantColWidth());
            }
            else
            {
                AreaSectionKind baseAreaType = options.getBaseAreaType();
                validateBaseAreaType(baseAreaType);
                int groupNumber = getDataDefController().getDataDefinition().getGroups().size();
                if (groupNumber > 0)
                {
                    validateGroupNumber(baseAreaType, groupNumber, options.getBaseAreaGroupNumber());
                }

            }
        }
        // Check 4
        if (exportFormatOptions instanceof ITextExportFormatOptions)
        {
            ITextExportFormatOptions options = (ITextExportFormatOptions)exportFormatOptions;
            // The line-count error carries the literal resource key as its message, not a
            // localized text.
            if (options.getLinesPerPage() < 1)
                ReportSDKException.throwReportSDKException(
                        -2147213263,
                        "Error_InvalidLineNumber");

            // Characters per inch must lie within the helper's minimum and maximum, both
            // inclusive.
            if (options.getCharactersPerInch() < ExportOptionsHelper.Text_CharactersPerInch_Min
                    || options.getCharactersPerInch() > ExportOptionsHelper.Text_CharactersPerInch_Max)
                ReportSDKException.throwReportSDKException(
                        -2147213263,
                        SDKResourceManager.getStringWithParams("Error_InvalidCPI", getProductLocale(),
                        new Object[]{
                    new Integer(ExportOptionsHelper.Text_CharactersPerInch_Min),
                    new Integer(ExportOptionsHelper.Text_CharactersPerInch_Max)}));
        }

        // If we got here, save the export format options
        final PropertyBag requestBag = new PropertyBag();
        // Request type 291 stores the format code with the options object.
        int exportFormatInt = formatEnum.value();
        requestBag.putIntValue("ExportFormat", exportFormatInt);
        requestBag.put("ExportOptions", exportFormatOptions);
        sendRequest(291,
                0,
                requestBag);
    }

    /*
    Throws an invalid export format exception for crystalReports,
    MSWord, RTF and tab separated text.
    */
    private void validateExportFormat(ReportExportFormat formatEnum)
            throws ReportSDKException
    {
        // These four formats have no stored options and are refused.
        if (formatEnum == ReportExportFormat.crystalReports
                || formatEnum == ReportExportFormat.MSWord
                || formatEnum == ReportExportFormat.RTF
                || formatEnum == ReportExportFormat.tabSeparatedText)
        {
            ReportSDKException.throwReportSDKException(-2147213263, SDKResourceManager.getString(
                    "Error_InValidExportFormat", getProductLocale()));
        }

    }

    private void validateBaseAreaType(AreaSectionKind type)
            throws ReportSDKException
    {
        // Only the invalid kind is refused; any other area kind passes.
        if (type == AreaSectionKind.invalid)
        {
            ReportSDKException.throwReportSDKException(
                    -2147213263,
                    SDKResourceManager.getString(
                    "Error_InvalidBaseAreaType", getProductLocale()));
        }
    }

    private void validateConstantColumnWidth(int constantColWidth)
            throws ReportSDKException
    {
        // Width must lie within the helper's inclusive bounds; the error message quotes both.
        if (constantColWidth < ExportOptionsHelper.Excel_ConstantColumnWidth_Min
                || constantColWidth > ExportOptionsHelper.Excel_ConstantColumnWidth_Max)
        {
            ReportSDKException.throwReportSDKException(
                    -2147213263,
                    SDKResourceManager.getStringWithParams("Error_InvalidConstantColumnWidth", getProductLocale(),
                    new Object[]{
                new Integer(ExportOptionsHelper.Excel_ConstantColumnWidth_Min),
                new Integer(ExportOptionsHelper.Excel_ConstantColumnWidth_Max)

            }));
        }
    }

    private void validateGroupNumber(AreaSectionKind baseAreaType, int groupNumber, int baseAreaGroupNumber)
            throws ReportSDKException
    {
        // Only group header and footer need a group number. Example: with 3 groups, numbers 1 to 3
        // pass, and 0 or 4 fail.
        if (baseAreaType == AreaSectionKind.groupHeader
                || baseAreaType == AreaSectionKind.groupFooter)
        {
            if (baseAreaGroupNumber < 1 || baseAreaGroupNumber > groupNumber)
            {
                ReportSDKException.throwReportSDKException(
                        -2147213263,
                        SDKResourceManager.getStringWithParams(
                        "Error_InvalidGroupNumber", getProductLocale(),
                        new Object[]{new Integer(groupNumber)}));
            }
        }

    }

    public Object getSavedExportOptions(ReportExportFormat formatEnum)
            throws ReportSDKException
    {
        // Check 1 validate exportFormat
        validateExportFormat(formatEnum);
        // Get export options from server
        final PropertyBag requestBag = new PropertyBag();
        // Request type 290 asks the server for the stored options of this format.
        final int exportFormatInt = formatEnum.value();
        requestBag.putIntValue("ExportFormat", exportFormatInt);

        ResultInfo resultInfo = null;
        Object options = null;
        try
        {
            resultInfo = sendRequest(290,
                    0,
                    requestBag);
            options = resultInfo.getResultObj();
        }
        catch (ReportSDKException e)
        {
            // if export options are not set, set the default values
            if (e.errorCode() == -2147482861)
            {
                final int formatVal = formatEnum.value();
                options = null;
                if (formatVal == 2)//excel
                {
                    options = new ExcelExportFormatOptions();
                }
                else if (formatVal == 5)//acrobat
                {
                    options = new PDFExportFormatOptions();
                }
                else if (formatVal == 7)//text
                {
                    options = new TextExportFormatOptions();
                }
                else if (formatVal == 8)//CharacterSeparatedValues
                {
                    options = new CharacterSeparatedValuesExportFormatOptions();
                }
                else if (formatVal == 6)//DataOnlyExcelExportFormatOptions
                {
                    options = new DataOnlyExcelExportFormatOptions();
                }
                else if (formatVal == 10)//EditableRTFExportFormatOptions
                {
                    options = new EditableRTFExportFormatOptions();
                }
                else if (formatVal == 11)//XMLExportFormatOptions
                {
                    options = new XMLExportFormatOptions();
                }

                setSavedExportOptions(formatEnum, options);
                return options;
            }
            else
            {
                throw e;
            }
        }
        return options;
    }

    /**
     * Returns the setting read from the SDK options at construction.
     */
    boolean getVerifyDatabaseOnSet()
    {
        return verifyDatabaseOnSetDataSource;
    }
}
