/*
 * Serves report data by sending requests to the remote agent and caching what comes back. Browse
 * requests for one field or for a table's fields store their rowsets in a RowsetCache, while
 * rowset, cursor and search work is handed to a RowsetProcessor that is built with this controller
 * as its host. Group-level totaller trees are fetched lazily level by level and kept under a
 * single root node. Failed results are turned into exceptions through ResultErrorHandler, and
 * registered listeners are told of browse, cache, totaller, search and batch changes.
 * setDataDefinition must be called before anything that reads parameter fields or builds default
 * metadata.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.RowsetUtil;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RefreshDataRequest;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.RequestOptions;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.proxy.remoteagent.SQLStatementResult;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITotallerNode;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.data.TotallerNodeOptions;
import com.dranetor.sdk.occa.report.data.TotallerNodes;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.EventObject;
import java.util.HashMap;

/**
 * This class provides access to data contained in or referenced by the report.
 */
public class RowsetController extends ReportController implements RowsetProcessorHost
{
    /**
     * Holds rowsets from browse requests, keyed either by a table or by a field set; the browse
     * methods look here before asking the server, and resetCache empties it.
     */
    protected RowsetCache rowsetCache;

    // Binding between this controller and the report document
    protected ClientDocHolder documentLink;

    // reference to the Database Controller
    protected DatabaseController databaseController;

    private int pendingIndex;
    /**
     * Record limit used when a browse call passes zero or a negative count; it starts at 100 and
     * can be changed through setDefaultNumOfBrowsingRecords.
     */
    private int defaultNumOfBrowsingRecords;
    private int maxBatchSize;

    /**
     * Batch count handed to every cursor built by createCursor; setNumOfCachedBatches stores -1
     * for any non-positive value, and -1 is also the starting value.
     */
    private int numOfCachedBatches;

    /**
     * Rowset that getDistinctFieldValues reads when a field browse falls back to computing values
     * locally.
     */
    private IRowset currentRowset;

    /**
     * The set of special field values.
     */
    private HashMap specialFieldValues;

    /**
     * Root of the cached totaller tree; null means the tree has not been fetched, so
     * findTotallerNode requests it, and resetCache sets it back to null to force a new fetch.
     */
    private ITotallerNode totallerRoot;

    /**
     * Performs rowset fetching, batch rebuilding, record lookup and search-result fetching for
     * this controller; it also supplies the normalised and default group paths used by the
     * totaller methods.
     */
    private RowsetProcessor rowsetProcessor;

    /**
     * Source of result fields, groups and parameter fields; it stays null until setDataDefinition
     * is called, and getParameterFields and getDefaultMetaData then throw NullPointerException.
     */
    private IDataDefinition dataDefinition;

    /**
     * Stored and returned as given; nothing in this class interprets its value.
     */
    private int refreshOptions;

    /**
     * Starts with an empty cache, no totaller tree and no data definition; the processor is
     * created last so it receives a controller whose fields are already set.
     */
    RowsetController(DatabaseController databaseController)
    {
        this.rowsetCache = new RowsetCache();
        this.documentLink = new ClientDocHolder();
        this.databaseController = null;
        this.pendingIndex = -1;
        this.defaultNumOfBrowsingRecords = 100;
        this.maxBatchSize = 100;
        this.numOfCachedBatches = -1;
        this.currentRowset = null;
        this.specialFieldValues = new HashMap();
        this.totallerRoot = null;
        this.dataDefinition = null;
        this.refreshOptions = 1;
        this.databaseController = databaseController;
        this.rowsetProcessor = new RowsetProcessor(this);
    }

    /**
     * Get the instance of rowset processor
     */
    RowsetProcessor getRowsetProcessor()
    {
        return this.rowsetProcessor;
    }

    /**
     * Attach to a document.
     */
    void attachDocument(ReportClientDocument document)
    {
        // The holder's controller is set before attach, so the holder already refers back to this
        // controller when it binds to the document.
        this.documentLink.controller = this;
        this.documentLink.attach(document);
    }

    /**
     * Returns up to maxBrowsingRecords values of one database field. The first call for a field
     * fetches it from the server into the cache and fires a browse event; later calls for the same
     * field are answered from the cache with no request.
     */
    public Values browseFieldValues(IField field, int maxBrowsingRecords)
        throws ReportSDKException
    {
        this.checkState();

        if (field == null)
            throw new NullPointerException();
        // Only DBField instances whose type passes isBrowsableType can be browsed; any other field
        // raises a group exception before a request is made.
        if (this.canBrowseField(field) == false)
            ReportSDKGroupException.throwReportSDKGroupException(
                -2147467231,
                SDKResourceManager.getString("Error_InvalidBrowseFieldType", this.getLocale()));
        // Example: passing 0 browses defaultNumOfBrowsingRecords records, which is 100 unless it
        // was changed.
        if (maxBrowsingRecords <= 0)
            maxBrowsingRecords = this.defaultNumOfBrowsingRecords;
        if (this.rowsetCache.containsField(field) == false)
        {
            Fields fields = new Fields();
            fields.add(field);
            ResultInfo resultInfo = this.requestRowsetFields(null, fields, maxBrowsingRecords);
            // When the request returns either of these two result codes, the values are computed
            // locally from the current rowset instead, and no browse event is fired.
            if (resultInfo.getResultCode() == -2147217397
                || resultInfo.getResultCode() == -2147217393)
                return this.getDistinctFieldValues(field, maxBrowsingRecords);
            // The event names the single requested field and no table, so listeners can tell field
            // browses from table browses.
            this.fireBrowseValuesChanged(
                new RowsetEvent(this, BrowseMode.FIELD, null, fields));
        }
        return this.rowsetCache.getFieldValues(field, false, maxBrowsingRecords);
    }

    /**
     * Returns up to maxBrowsingRecords records of a table's data fields, fetched once into the
     * cache under the table and reused by later calls for the same table.
     */
    public Records browseTableValues(ITable table, int maxBrowsingRecords)
        throws ReportSDKException
    {
        this.checkState();

        if (table == null)
            throw new NullPointerException();
        if (maxBrowsingRecords <= 0)
            maxBrowsingRecords = this.defaultNumOfBrowsingRecords;
        if (this.rowsetCache.containsTable(table) == false)
        {
            Fields fields;
            fields = table.getDataFields();
            // An empty data-field list makes requestRowsetFields send nothing, yet the browse
            // event below is still fired.
            this.requestRowsetFields(table, fields, maxBrowsingRecords);
            this.fireBrowseValuesChanged(
                new RowsetEvent(this, BrowseMode.TABLE, table, fields));
        }
        // Checked again because the fetch may leave nothing cached, for example when the table has
        // no data fields or the server returned no rowset; the caller then gets null instead of
        // records.
        if (this.rowsetCache.containsTable(table) == false)
            return null;
        return this.rowsetCache.getTableRecords(table, maxBrowsingRecords);
    }

    /**
     * A field that is not a DBField yields false through the caught ClassCastException rather than
     * an error, while a null field still throws.
     */
    public boolean canBrowseField(IField field)
    {
        if (field == null)
            throw new NullPointerException();

        boolean result = false;
        try
        {
            DBField dbField = (DBField)field;
            if (this.isBrowsableType(dbField.getType()) == true)
                result = true;
        }
        catch(ClassCastException cce)
        {
        }
        return result;
    }

    /**
     * Listeners get the RESET changing event before the clear and the RESET changed event after
     * it, so they can drop references to cached data in between.
     */
    void resetCache()
    {
        // Fire CacheChanging event
        this.fireCacheStatusChanging(
            new RowsetEvent(this, CacheStatus.RESET, null));

        // Clear the rowset cache
        this.rowsetCache.clear();

        // Force the totaller tree node to be cleaned up
        this.totallerRoot = null;

        // Fire CacheChanged event
        this.fireCacheStatusChanged(
            new RowsetEvent(this, CacheStatus.RESET, null));
    }

    /**
     * Copies name, first record key, record count and options from src into dst, then moves on to
     * the children: into dst's existing child list when it has one, or as a clone when a complete
     * copy is requested.
     */
    private void copyTotallerNode(
        ITotallerNode src,
        ITotallerNode dst,
        boolean completeCopy)
    {
        if (src == null || dst == null)
            throw new NullPointerException();

        dst.setName(src.getName());
        dst.setFirstRecordKey(src.getFirstRecordKey());
        dst.setRecordCount(src.getRecordCount());
        TotallerNodeOptions options = src.getOptions();
        // A source with no children is marked as a leaf regardless of the options it carries.
        if (src.getChildren().size() == 0)
            options = TotallerNodeOptions.isLeafNode;
        dst.setOptions(options);
        TotallerNodes srcChildren = src.getChildren();
        TotallerNodes dstChildren = dst.getChildren();
        // Reusing dst's own child list keeps any reference that callers already hold to that list
        // valid.
        if (dstChildren != null)
            srcChildren.copyTo(dstChildren, completeCopy);
        else if (completeCopy == true)
            dst.setChildren(
                (TotallerNodes) srcChildren.clone(completeCopy));
        else
            dst.setChildren(dstChildren);
    }

    /**
     * Builds a cursor for a group path; with null metadata it falls back to getDefaultMetaData,
     * which needs the data definition to be set.
     */
    public RowsetCursor createCursor(IGroupPath groupPath,
                                     IRowsetMetaData metaData)
    throws ReportSDKException
    {
        this.checkState();
        if (metaData == null)
            metaData = this.getDefaultMetaData(groupPath);
        RowsetCursor newObj = new RowsetCursor();
        newObj.setGroupPath(groupPath);
        newObj.setMetaData(metaData);
        newObj.setNumOfCachedBatches(this.numOfCachedBatches);
        newObj.setRowsetController(this);
        // The cursor's getRowset is called before the cursor is returned, so any error it raises
        // comes out of createCursor itself.
        newObj.getRowset();
        return newObj;
    }

    /**
     * Delegates entirely to the processor, which rebuilds the batch identified by batchKey in the
     * given rowset.
     */
    public void emptyBatch(IRowset rowset, int batchKey)
        throws ReportSDKException
    {
        this.rowsetProcessor.rebuildBatchWithKey(rowset, batchKey);
    }

    /**
     * Makes sure the batch holding row rowN is loaded for the group path; unlike the browse
     * methods it skips checkState and checks only that a remote agent exists.
     */
    public void fetchRowsetBatchByRowN(IGroupPath groupPath, IRowset rowset,
                                       int rowN)
    throws ReportSDKException
    {
        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));

        this.rowsetProcessor.ensureRecordFetched(groupPath, rowset, rowN, null);
    }

    /**
     * Sends a request that carries no parameters and returns nothing; any result that is not a
     * success becomes an exception.
     */
    void clearServerRowsetCache()
        throws ReportSDKException
    {
        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));
        // Every remote request call in this class is preceded by checkConnection.
        this.getRemoteAgent().checkConnection();

        ResultInfo resultInfo = this.getRemoteAgent().request(204, 0, null, RequestMode.DEFAULT);

        if (ResultCode.SUCCEEDED(resultInfo.getResultCode()) == false)
            ResultErrorHandler.throwError(
                resultInfo,
                this.getLocale());
    }

    /**
     * Finds the row index of a record key within the cursor's rowset by delegating to the
     * processor, after the state and remote-agent checks.
     */
    public int findRowNByRecordKey(RowsetCursor cursor, int recordKey)
    throws ReportSDKException
    {
        this.checkState();
        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));

        return this.rowsetProcessor.findRecordIndex(cursor, recordKey, null);
    }

    /**
     * Each fire method walks the listener list in order and casts every element to
     * IRowsetControllerEventListener, so every registered listener must implement that interface.
     */
    private void fireBrowseValuesChanged(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onBrowseValuesChanged(rowsetEvent);
    }

    private void fireCacheStatusChanged(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onCacheStatusChanged(rowsetEvent);
    }

    private void fireCacheStatusChanging(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onCacheStatusChanging(rowsetEvent);
    }

    void handleEvent(ControllerEventKind eventKind, EventObject eventObj)
    throws ReportSDKException
    {
        // Intentionally empty.
    }

    private void fireRowsetBatchChanged(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onRowsetBatchChanged(rowsetEvent);
    }

    private void fireRowsetChanged(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onRowsetChanged(rowsetEvent);
    }

    private void fireSearchResultChanged(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onSearchResultChanged(rowsetEvent);
    }

    private void fireTotallerChanged(RowsetEvent rowsetEvent)
    {
        for (int i = 0; i < this.getEventListeners().size(); i++)
            ((IRowsetControllerEventListener) this.getEventListeners().elementAt(i)).
            onTotallerChanged(rowsetEvent);
    }

    /**
     * Gathers up to maxBrowsingRecords values of the field's column in the current rowset, located
     * through RowsetUtil.findField, and then reduces them to distinct values.
     */
    private Values getDistinctFieldValues(IField field, int maxBrowsingRecords)
        throws ReportSDKException
    {
        if (field == null)
        {
            throw new NullPointerException();
        }

        IRowset rowset = this.currentRowset;
        Values fieldValues = RowsetUtil.gatherFieldValues(rowset,
                                                          RowsetUtil.findField(rowset, field),
                                                          maxBrowsingRecords);

        Values distinctFieldValues =
            RowsetUtil.distinctFieldValues(fieldValues);
        return distinctFieldValues;
    }

    /**
     * Sends one browse request for the given fields and passes the result to handleBrowseResult,
     * which caches the rowset under the table when one is given and under the field set otherwise.
     * An empty field list sends nothing and returns null.
     */
    private ResultInfo requestRowsetFields(
        ITable table,
        Fields fields,
        int numOfRecords)
    throws ReportSDKException
    {
        if (fields == null)
            throw new NullPointerException();

        if (fields.size() > 0)
        {
            RowsetRequest requestParams = new RowsetRequest();
            RowsetMetaData metaData = new RowsetMetaData();
            metaData.setDataFields(fields);
            // The cache's batch size only grows: asking for 250 records with a batch size of 100
            // raises it to 250, while asking for 50 leaves it at 100, and the request always uses
            // the cache's value.
            if (numOfRecords > this.rowsetCache.getBatchSize())
                this.rowsetCache.setBatchSize(numOfRecords);
            requestParams.setMetaData(metaData);
            requestParams.setBatchSize(this.rowsetCache.getBatchSize());
            requestParams.setParameterFields(this.getParameterFields());
            // The browse option's value is passed as the request's second argument.
            int timeoutSecond = RequestOptions.BROWSE.getValue();
            this.getRemoteAgent().checkConnection();

            ResultInfo resultInfo =
                this.getRemoteAgent().request(137, timeoutSecond, requestParams, RequestMode.DEFAULT);
            this.handleBrowseResult(resultInfo, table, fields);
            return resultInfo;
        }
        return null;
    }

    private IDataDefinition getDataDefinition()
    {
        return this.dataDefinition;
    }

    /**
     * Constructs a default RowsetMetadata object for a certain group.
     *
     * @param groupPath The group's path.
     * @return Returns the default RowsetMetadata
     */
    public IRowsetMetaData getDefaultMetaData(IGroupPath groupPath)
    {
        // Builds metadata holding the result fields and group condition fields that
        // GroupLevelFieldFilter accepts for this group path; it throws NullPointerException when
        // no data definition is set.
        IDataDefinition dataDef = this.getDataDefinition();
        if (dataDef == null)
            throw new NullPointerException();

        IRowsetMetaData metaData = new RowsetMetaData();
        // Fields are added straight into the new metadata's own list, so the returned object needs
        // no further setup.
        Fields dstFields = metaData.getDataFields();

        Fields fields = dataDef.getResultFields();
        int numOfFields = fields.size();

        Groups groups = dataDef.getGroups();
        int numOfGroups = groups.size();

        int dstPos;
        dstFields.ensureCapacity(numOfFields + numOfGroups);

        // Add fields
        GroupLevelFieldFilter filter = new GroupLevelFieldFilter(dataDef, groupPath);
        int i;
        // Accepted result fields keep their order from the data definition.
        for (i = 0; i < numOfFields; i++)
        {
            IField field = fields.getField(i);
            if (filter.accept(field) == true)
                dstFields.add(field);
        }

        // Add grouping conditions
        dstPos = 0;
        // Accepted group condition fields that are not already present go to the front in group
        // order: with result fields [A, B] and groups on C then D, the list becomes [C, D, A, B].
        // A condition field already listed stays where it is.
        for (i = 0; i < numOfGroups; i++)
        {
            IField field = groups.getGroup(i).getConditionField();
            if (filter.accept(field) == true &&
                dstFields.findIndexOf(field) < 0)
            {
                dstFields.insertElementAt(field, dstPos++);
            }
        }
        return metaData;
    }

    /**
     * Retrieves default number of browsing records.
     */
    public int getDefaultNumOfBrowsingRecords()
    {
        return this.defaultNumOfBrowsingRecords;
    }

    /**
     * Returns the first record key of the totaller node for the normalised path; unlike
     * getTotallerNode it does not call checkState.
     */
    public int getFirstRecordKey(IGroupPath groupPath)
    throws ReportSDKException
    {
        IGroupPath normalizedPath = this.rowsetProcessor.normalizeGroupPath(groupPath);

        ITotallerNode totaller = this.getTotallerNode(normalizedPath);
        if (totaller == null)
            ReportSDKException.throwReportSDKException(
                -2147213294,
                SDKResourceManager.getString("Error_TotallerNotFetched", this.getLocale()));
        return totaller.getFirstRecordKey();
    }

    /**
     * Returns the maximum number of records to fetch per rowset.
     *
     * @return The maximum number of records to fetch per rowset.
     */
    public int getMaxNumOfRecords()
    {
        return this.rowsetProcessor.getMaxNumOfRecords();
    }

    int getNumOfCachedBatches()
    {
        return this.numOfCachedBatches;
    }

    /**
     * Every request in this class that carries parameter fields takes them from here, so all of
     * them need the data definition to be set first.
     */
    Fields getParameterFields()
    {
        IDataDefinition dataDef = this.getDataDefinition();
        return dataDef.getParameterFields();
    }

    /**
     * Attaches the current parameter fields to a request built outside this class.
     */
    public void applyParameterFields(RowsetRequest requestParams)
    {
        Fields parmFields = this.getParameterFields();
        requestParams.setParameterFields(parmFields);
    }

    /**
     * Returns the refresh options.
     *
     * @return The refresh options.
     */
    public int getRefreshOptions()
    {
        return this.refreshOptions;
    }

    /**
     * Returns an IRowset.
     *
     * @param groupPath The group path of the requested rowset.
     * @param metaData The metadata for the requested rowset.
     * @return Returns the requested IRowset.
     */
    public IRowset getRowset(IGroupPath groupPath, IRowsetMetaData metaData)
    throws ReportSDKException
    {
        // Checks only for a remote agent before delegating; the processor builds or reuses the
        // rowset for the path and metadata.
        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));
        return this.rowsetProcessor.getRowset(groupPath, metaData, null);
    }

    public int getRowsetBatchSize()
    {
        return this.rowsetProcessor.getRowsetBatchSize();
    }

    /**
     * Lets the processor fetch results for the source, then notifies listeners with the flag it
     * returned; that same flag is the return value.
     */
    boolean acceptSearchResult(RowsetSource source)
    throws ReportSDKException
    {
        boolean isRequestCanceled = this.rowsetProcessor.fetchSearchResults(source);
        this.fireSearchResultChanged(new RowsetEvent(this, source, isRequestCanceled));
        return isRequestCanceled;
    }

    /**
     * Builds a search request without sending it: the source carries the group path, the search
     * fields as metadata, the filter text, the parameter fields and maxNumOfRecords as the batch
     * size.
     */
    RowsetSource createSearchResult(
                                IGroupPath groupPath, IFilter filter,
                                Fields searchFields, int maxNumOfRecords,
                                boolean asynch)
    throws ReportSDKException
    {
        IGroupPath normalizedPath = this.rowsetProcessor.normalizeGroupPath(groupPath);
        // An empty path searches the whole report, through the processor's default group path.
        if (normalizedPath == null)
            normalizedPath = this.rowsetProcessor.defaultGroupPath;
        // An empty field list is rejected before any remote-agent check, and a null list throws
        // NullPointerException here.
        if (searchFields.size() == 0)
            throw new IllegalArgumentException();

        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));
        RowsetRequest requestParams = new RowsetRequest();
        IRowsetMetaData metaData = new RowsetMetaData();
        metaData.setDataFields(searchFields);

        // Used as the filter text whenever no filter is given.
        String filterDesc = "\0";

        if (filter != null)
            filterDesc = filter.computeText();

        int prop = asynch ? 1 : 3;

        requestParams.setGroupPath(normalizedPath);
        requestParams.setBatchSize(maxNumOfRecords);
        requestParams.setMetaData(metaData);
        requestParams.setFilter(filterDesc);
        requestParams.setParameterFields(this.getParameterFields());

        RowsetSource newSource = new RowsetSource(this);
        newSource.setRequest(requestParams);
        newSource.setOptions(prop);

        return newSource;
    }

    /**
     * Types with no stored value, or with a stored null, read back as an empty string, so this
     * method never returns null.
     */
    Object getSpecialFieldValue(SpecialFieldType specialFieldType)
    {
        Object result = this.specialFieldValues.get(specialFieldType);
        if (result == null)
            result = "";
        return result;
    }

    /**
    * Get SQL Statement
    */
    public String getSQLStatement(IGroupPath groupPath, String title)
    throws ReportSDKException
    {
        // Asks the server for the SQL behind a group path and returns either the plain statement
        // or the special one, the latter when the report options enable select-distinct records.
        // It returns an empty string when the result is not an SQLStatementResult.
        String statement = "";
        String specialStatement = "";

        // The database controller must report that it can execute SQL, otherwise the request is
        // never sent.
        if (this.databaseController.canExecuteSQL() == false)
        {
            ReportSDKServerException.throwReportSDKServerException(
                        -2147217387,
                        SDKResourceManager.getString("Error_SQLStatement_NotSupported", this.getLocale()));
        }

        IGroupPath normalizedPath = this.rowsetProcessor.normalizeGroupPath(groupPath);

        PropertyBag params = new PropertyBag();
        // The group path goes into the request only when normalisation leaves one; parameter
        // fields are always included.
        if (normalizedPath != null)
            params.put("GroupPath", normalizedPath);
        params.put("ParameterFields", this.getParameterFields());

        this.getRemoteAgent().checkConnection();
        ResultInfo resultInfo = this.getRemoteAgent().request(
                169,
                specialStatement != null ? 1 : 0,
                params,
                RequestMode.DEFAULT);

        // Is error reported during the fetch
        if (ResultCode.FAILED(resultInfo.getResultCode()))
            ResultErrorHandler.throwError(resultInfo, this.getLocale());
        IXMLSerializable result = resultInfo.getResultObj();

        // Ignore results that are not SQLStatementResult objects.
        if (result instanceof SQLStatementResult)
        {
            SQLStatementResult sqlStatementResult = (SQLStatementResult) result;

            if ((sqlStatementResult != null) && (this.databaseController != null))
            {
                if (this.databaseController.getReportDocument().getReportOptions().getEnableSelectDistinctRecords())
                    statement = sqlStatementResult.getSpecialStatement();
                else
                    statement = sqlStatementResult.getStatement();

                specialStatement = sqlStatementResult.getSpecialStatement();
            }
        }
        return statement;
    }

    private TotallerNodes getChildTotallerNodes(IGroupPath groupPath)
    throws ReportSDKException
    {
        ITotallerNode node = this.findTotallerNode(groupPath);
        if (node != null)
            return node.getChildren();
        else
            return null;
    }

    /**
     * Gets the totaller subnodes for the corresponding groupPath.
     * If the tree has not been cached, GetSubTotallerNodes fetches the tree from the server.
     * @param groupPath The group path of the target totaller node.
     */
    public TotallerNodes getSubTotallerNodes(IGroupPath groupPath)
    throws ReportSDKException
    {
        // Resolves the path to a node, fetching any missing levels on the way, then makes sure
        // that node's children are loaded and returns them.
        this.checkState();
        IGroupPath normalizedPath = this.rowsetProcessor.normalizeGroupPath(groupPath);
        // A path that normalises to null stands for the processor's default group path.
        if (normalizedPath == null)
            normalizedPath = this.rowsetProcessor.defaultGroupPath;
        ITotallerNode node = this.findTotallerNode(normalizedPath);
        return this.fetchTotallerNodes(node);
    }

    /**
    * Fetches the totaller nodes from remote agent.
    *
    * @param findNode Pass a totaller node for nodes underneath it
    * to be returned. Use null to get totaller subnodes under
    * the root node.
    */
    private TotallerNodes fetchTotallerNodes(ITotallerNode findNode)
    throws ReportSDKException
    {
        // Requests the subtree under findNode only when isTotallerNodeComplete reports it
        // incomplete; a null findNode always counts as incomplete, so a call with null always
        // fetches the root.
        if (this.getRemoteAgent() == null)
            ReportSDKException.throwReportSDKException(
                -2147215357,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));

        if (this.isTotallerNodeComplete(findNode) == false)
        {
            IGroupPath groupPath = null;
            if (findNode != null)
                groupPath = findNode.getGroupPath();
            else
                groupPath = this.rowsetProcessor.defaultGroupPath;

            PropertyBag params = new PropertyBag();
            params.put("GroupPath", groupPath);
            params.put("ParameterFields", this.getParameterFields());
            this.getRemoteAgent().checkConnection();

            ResultInfo resultInfo =
                this.getRemoteAgent().request(145, 0, params, RequestMode.DEFAULT);

            // Is error reported during the fetch
            if (ResultCode.FAILED(resultInfo.getResultCode()))
                ResultErrorHandler.throwError(resultInfo, this.getLocale());
            // Installs the result as the new root when findNode is null, or merges it into
            // findNode otherwise, before listeners hear of the fetch.
            this.handleTotallerResult(resultInfo, findNode);
            this.fireTotallerChanged(
                    new RowsetEvent(this, TotallerChangeKind.FETCHED, findNode));
        }

        // After a root fetch the children come from the newly installed root.
        if (findNode == null)
            findNode = this.totallerRoot;
        return findNode.getChildren();
    }

    /**
    * Finds a totaller node by the specified group path.
    *
    * @param groupPath The group path of the desired totaller node.
    * A path item can be a name or a index number.
    */
    private ITotallerNode findTotallerNode(IGroupPath groupPath)
    throws ReportSDKException
    {
        // Loads the root on first use, then walks groupPath from the root one item at a time,
        // fetching a level's children whenever that level is incomplete.
        if (this.totallerRoot == null)
            this.fetchTotallerNodes(null);

        Object childId;
        ITotallerNode result = this.totallerRoot;

        // A null or empty path resolves to the root itself.
        if (this.isEmptyPath(groupPath) == false)
        {
            int i;
            int count = groupPath.size();
            for (i = 0; i < count; i++)
            {
                childId = groupPath.getValueItem(i);
                ITotallerNode tempNode = result;
                TotallerNodes nodes = null;
                if (this.isTotallerNodeComplete(tempNode) == false)
                    nodes = this.fetchTotallerNodes(tempNode);
                else
                    nodes = result.getChildren();

                int numOfChildren = 0;
                if (nodes != null)
                    numOfChildren = nodes.size();
                // A level with no children ends the walk with null, which is reported below as a
                // path that does not exist.
                if (numOfChildren <= 0)
                {
                    result = null;
                    break;
                }

                // Numeric items pick a child by zero-based position: with three children, 2 picks
                // the last one, while 3 or -1 end the walk as not found.
                if (childId instanceof Number)
                {
                    int index;
                    try
                    {
                        index = ((Number) childId).intValue();
                        if (index < 0 || numOfChildren <= index)
                        {
                            result = null;
                            break;
                        }
                        result = nodes.getTotallerNode(index);
                    }
                    catch(Exception e)
                    {
                        Object[] args = {childId};
                        ReportSDKException.throwReportSDKException(
                            -2147467259,
                            SDKResourceManager.getStringWithParams("Error_InvalidGroupPath", this.getLocale(), args));
                    }
                }
                else if (childId instanceof String)
                {
                    int index1 = 0;
                    for (index1 = 0; index1 < numOfChildren; index1++)
                    {
                        ITotallerNode child = nodes.getTotallerNode(index1);
                        if (child.getName().equals(childId) == true)
                        {
                            result = child;
                            break;
                        }
                    }
                    // Reaching the end of the loop means no child had that name.
                    if (index1 == numOfChildren)
                    {
                        result = null;
                        break;
                    }
                }
                else
                {
                    // Items that are neither numbers nor strings are rejected as an invalid group
                    // path.
                    Object[] args = {childId.toString()};
                    ReportSDKException.throwReportSDKException(
                        -2147467259,
                        SDKResourceManager.getStringWithParams("Error_InvalidGroupPath", this.getLocale(), args));
                }
            }
        }

        // A path that cannot be resolved always throws, so this method never returns null.
        if (result == null)
        {
            Object[] args = {groupPath.toString()};
            ReportSDKException.throwReportSDKException(
                -2147467259,
                SDKResourceManager.getStringWithParams("Error_GroupPathNotExist", this.getLocale(), args));
        }
        return result;
    }

    /**
     * Retrieves a totaller node for a certain group level.
     *
     * @param groupPath The group path of the desired totaller node.
     */
    public ITotallerNode getTotallerNode(IGroupPath groupPath)
    throws ReportSDKException
    {
        // Unlike getSubTotallerNodes, this returns the node itself, after making sure its children
        // have been fetched.
        this.checkState();
        IGroupPath normalizedPath = this.rowsetProcessor.normalizeGroupPath(groupPath);
        if (normalizedPath == null)
            normalizedPath = this.rowsetProcessor.defaultGroupPath;
        ITotallerNode node = this.findTotallerNode(normalizedPath);
        this.fetchTotallerNodes(node);
        return node;
    }

    private boolean isEmptyPath(IGroupPath groupPath)
    {
        // A null path and a path with no items are both treated as empty.
        long length = 0;
        if (groupPath != null)
            length = groupPath.size();
        return length == 0;
    }

    boolean isBrowsableType(FieldValueType fieldType)
    {
        boolean result = false;
        // Accepts the listed integer, number, currency, boolean, date, time, string and date-time
        // kinds plus the values 1 and 3; every other type is rejected.
        switch(fieldType.value())
        {
            case FieldValueType._int8sField:
            case 1:
            case FieldValueType._int16sField:
            case 3:
            case FieldValueType._int32sField:
            case FieldValueType._int32uField:
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
            case FieldValueType._booleanField:
            case FieldValueType._dateField:
            case FieldValueType._timeField:
            case FieldValueType._stringField:
            case FieldValueType._dateTimeField:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    public boolean isServerCacheFilled()
    throws ReportSDKException
    {
        // Returns the server's HasSaveData flag; the result object is cast directly, so it must be
        // a PropertyBag holding a Boolean under that key.
        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));
        this.getRemoteAgent().checkConnection();

        ResultInfo resultInfo = this.getRemoteAgent().request(
                                249,
                                0,
                                null,
                                RequestMode.DEFAULT);

        if (ResultCode.SUCCEEDED(resultInfo.getResultCode()) == false)
            ResultErrorHandler.throwError(
                resultInfo,
                this.getLocale());

        PropertyBag bag = (PropertyBag) resultInfo.getResultObj();
        return ((Boolean) bag.get("HasSaveData")).booleanValue();
    }

    /**
     * Applies the same completeness test as isTotallerNodeComplete to the node at a group path;
     * findTotallerNode throws for missing paths before the null check is reached.
     */
    private boolean hasTotallerData(IGroupPath groupPath)
    throws ReportSDKException
    {
        ITotallerNode node = this.findTotallerNode(groupPath);
        if (node != null)
        {
            TotallerNodes children = node.getChildren();
            if (children == null)
                return true;
            if (children.size() == 0)
            {
                long firstRecordKey = -1;
                long recordCount = -1;

                recordCount = node.getRecordCount();
                firstRecordKey = node.getFirstRecordKey();

                return (recordCount >= 0 && firstRecordKey >= 0);
            }
            return true;
        }
        return false;
    }

    /**
     * A node is complete when its child list is null or non-empty, or when it has no children but
     * both record count and first record key are non-negative; a null node is incomplete. Example:
     * a childless node with count 5 and key -1 is incomplete and will be fetched.
     */
    private boolean isTotallerNodeComplete(ITotallerNode node)
    {
        if (node != null)
        {
            TotallerNodes children = node.getChildren();
            if (children == null)
                return true;
            if (children.size() == 0)
            {
                int firstRecordKey = -1;
                int recordCount = -1;
                recordCount = node.getRecordCount();
                firstRecordKey = node.getFirstRecordKey();

                return (recordCount >= 0 && firstRecordKey >= 0);
            }
            return true;
        }
        return false;
    }

    private void handleBrowseResult(
        ResultInfo resultInfo,
        ITable table,
        Fields fields)
    throws ReportSDKException
    {
        if (resultInfo == null)
            throw new NullPointerException();

        // Is error reported during the fetch
        if (ResultCode.FAILED(resultInfo.getResultCode()))
            ResultErrorHandler.throwError(resultInfo, this.getLocale());

        // The result object is cast directly, so a successful browse must return a rowset or null;
        // a null rowset leaves the cache unchanged.
        IRowset rowset = (IRowset) resultInfo.getResultObj();

        if (rowset != null)
        {
            // For table browses the rowset's metadata is overwritten with the requested fields
            // before caching, so the cached table rowset lists exactly the fields that were asked
            // for.
            if (table != null)
            {
                IRowsetMetaData rowsetMetaData = rowset.getMetaData();
                rowsetMetaData.setDataFields(fields);
                this.rowsetCache.putTableRowset(table, rowset);
            }
            else
                this.rowsetCache.putFieldsRowset(fields, rowset);
        }
    }

    /**
     * Results that are not totaller nodes are ignored. A null parent makes the result the new
     * root; otherwise the result is copied into the existing parent, so the node object already in
     * the tree keeps its identity.
     */
    private void handleTotallerResult(
        ResultInfo resultInfo,
        ITotallerNode parentNode)
    throws ReportSDKException
    {
        if (resultInfo != null)
        {
            // Is error reported during the fetch
            if (ResultCode.FAILED(resultInfo.getResultCode()))
                ResultErrorHandler.throwError(resultInfo, this.getLocale());

            IXMLSerializable objResult = resultInfo.getResultObj();
            if (objResult instanceof ITotallerNode)
            {
                ITotallerNode totaller = (ITotallerNode) objResult;
                if (totaller != null)
                {
                    if (parentNode == null)
                        this.totallerRoot = totaller;
                    else
                        this.copyTotallerNode(totaller, parentNode, false);
                }
            }
        }
    }

    /**
     * Refreshes the data cache from the database.
     */
    public void refresh()
    throws ReportSDKException
    {
        // Listeners get REFRESH changing before the request and REFRESH changed after it succeeds,
        // then resetCache fires its own RESET pair and drops the local cache and totaller tree. A
        // failed request throws before the changed event and before the reset, leaving cached data
        // in place.
        this.checkState();

        if (this.getRemoteAgent() == null)
            ReportSDKServerException.throwReportSDKServerException(
                -2147217387,
                SDKResourceManager.getString("Error_RemoteAgentNotSet", this.getLocale()));

        this.fireCacheStatusChanging(
            new RowsetEvent(this, CacheStatus.REFRESH, null));
        RefreshDataRequest refreshRequest = new RefreshDataRequest();
        // The refresh carries the processor's current per-rowset record limit.
        refreshRequest.setMaxNumOfRecords(this.rowsetProcessor.getMaxNumOfRecords());
        this.getRemoteAgent().checkConnection();

        ResultInfo resultInfo =
            this.getRemoteAgent().request(163, 0, refreshRequest, RequestMode.DEFAULT);

        // Check for errors
        if (ResultCode.FAILED(resultInfo.getResultCode()))
            ResultErrorHandler.throwError(
                resultInfo,
                this.getLocale());

        this.fireCacheStatusChanged(new RowsetEvent(
            this,
            CacheStatus.REFRESH,
            null));

        this.resetCache();
    }

    void detachDocument(ReportClientDocument document)
    {
        // Steps run in the reverse order of attachDocument: the holder is detached first, and only
        // then is its link to this controller cleared.
        this.documentLink.detach(document);
        this.documentLink.controller = null;
    }

    void setDataDefinition(
        IDataDefinition value)
    {
        this.dataDefinition = value;
    }

    /**
     * Resets default number of browsing records.
     */
    public void setDefaultNumOfBrowsingRecords(int value)
    {
        this.defaultNumOfBrowsingRecords = value;
    }

    /**
     * Sets the maximum number of records to fetch per rowset.
     *
     * @param value The maximum number of records per rowset.
     */
    public void setMaxNumOfRecords(
        int value)
    {
        this.rowsetProcessor.setMaxNumOfRecords(value);
    }

    /**
     * Sets the number of batches kept by cursors; non-positive values become -1.
     */
    public void setNumOfCachedBatches(
        int value)
    {
        if (value <= 0)
            value = -1;
        this.numOfCachedBatches = value;
    }

    /**
     * Sets the refresh options.
     *
     * @param value The new refresh options.
     */
    public void setRefreshOptions(int value)
    {
        this.refreshOptions = value;
    }

    public void setRowsetBatchSize(
        int value)
    {
        this.rowsetProcessor.setRowsetBatchSize(value);
    }

    void setSpecialFieldValue(
        SpecialFieldType specialFieldType,
        Object value)
    {
        // Stores value for the type, replacing any earlier one; a null value reads back as an
        // empty string through getSpecialFieldValue.
        if (this.specialFieldValues.isEmpty() == false)
        {
            Object tmp = this.specialFieldValues.get(specialFieldType);
            if (tmp != null)
                this.specialFieldValues.remove(specialFieldType);
        }
        this.specialFieldValues.put(specialFieldType, value);
    }

    /**
     * Sends a rowset request to the remote agent.
     *
     * @param requestParams RowsetRequest object.
     * @param fetchMode the fetch mode, sent as the request's options
     */
    public ResultInfo performFetchRowsetRequest(
        RowsetRequest requestParams,
        int fetchMode,
        Object monitor)
    throws ReportSDKException
    {
        // Sends the request as given, with no state check and no remote-agent null check, and
        // returns the raw result without testing it for failure.
        this.getRemoteAgent().checkConnection();
        return this.getRemoteAgent().request(108, fetchMode, requestParams, RequestMode.DEFAULT);
    }

    /**
     * Sends a search result request to the remote agent.
     *
     * @param requestParams RowsetRequest object.
     * @param requestType the request type, sent as the request's options
     */
    public ResultInfo performFetchSearchResultRequest(
        RowsetRequest requestParams,
        int requestType)
    throws ReportSDKException
    {
        // Like performFetchRowsetRequest, the result comes back unchecked, so the caller must
        // handle failure codes.
        this.getRemoteAgent().checkConnection();
        return this.getRemoteAgent().request(138, requestType, requestParams, RequestMode.DEFAULT);
    }

    public void fireOnRowsetMoreBatchChanged(IRowset rowset, int extendedItem)
    {
        // Announces a MORE_BATCH change carrying the rowset and the extended item value to every
        // listener's batch-changed handler.
        RowsetEvent rowsetEvent = new RowsetEvent(this, BatchChangeKind.MORE_BATCH, rowset, extendedItem);
        this.fireRowsetBatchChanged(rowsetEvent);
    }

    public void fireOnRowsetBatchChanged(IGroupPath groupPath, IRowset rowset)
    {
        // Announces a batch change for a group path and its rowset through the same batch-changed
        // handler.
        RowsetEvent rowsetEvent = new RowsetEvent(this, groupPath, rowset);
        this.fireRowsetBatchChanged(rowsetEvent);
    }

}
