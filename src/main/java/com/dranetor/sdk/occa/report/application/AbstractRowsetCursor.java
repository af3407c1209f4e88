package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.LinkedList;

/**
 * Read-only cursor over a rowset that the rowset processor fetches in batches. Positions run from
 * -1 (beginning-of-file) to recordCount (end-of-file). The rowset loads on the first access after
 * needsRefresh is set. recordCount is exact only once the rowset reports its total; until then it
 * is the batch count times the batch size.
 */
public abstract class AbstractRowsetCursor implements ICursor
{
    /**
     * Default constructor.
     *
     * @param rowsetKey
     *        Container key for the owning rowset.
     */
    public AbstractRowsetCursor( Object rowsetKey )
    {
        this.rowsetKey = rowsetKey;
    } //AbstractRowsetCursor constructor

    /**
     * See ICursor.addNew
     * <p>
     * This method must be overridden by derived classes which do support adding new records.
     * The actual implementation can't be provided at this level.
     * </p>
     */
    @Override
    public void addNew()
    {
        throw new UnsupportedOperationException();
    } //addNew

    /**
     * See ICursor.delete
     * <p>
     * This method must be overridden by derived classes which do support deleting records.
     * The actual implementation can't be provided at this level.
     * </p>
     */
    @Override
    public void delete()
    {
        throw new UnsupportedOperationException();
    } //delete

    /**
     * See IDataSet.getCurrentRecord().
     *
     * @return Current record. Null if at end-of-file.
     */
    @Override
    public Record getCurrentRecord()
    {
        if (isEOF())
        {
            return null;
        } //if

        return cursorRecord;
    } //getCurrentRecord

    /**
     * See IDataSet.getCurrentRecordNumber()
     *
     * @return Current record number (0-based). -1 if beginning-of-file. getRecordCount() if at end-of-file.
     */
    @Override
    public int getCurrentRecordNumber() throws ReportSDKException
    {
        if ( needsRefresh )
        {
            loadRowset();
        } //if
        
        return recordNumber;
    } //getCurrentRecordNumber

    /**
     * For ICursor.getGroupPath
     */
    @Override
    public IGroupPath getGroupPath()
    {
        return groupPath;
    } //getGroupPath

    /**
     * See IDataSet.getIsTotalRecordKnown()
     */
    @Override
    public boolean getIsTotalRecordKnown()
    {
        return totalRecordKnown;
    } //getIsTotalRecordKnown

    /**
     * See IDataSet.getMetaData()
     */
    @Override
    public RowsetMetaData getMetaData()
    {
        return metaData;
    } //getMetaData

    /**
     * See IDataSet.getNumOfCachedBatches()
     */
    @Override
    public int getNumOfCachedBatches()
    {
        // -1 means unlimited.
        return cachedBatchLimit;
    } //getNumberOfCachedBatches

    /**
     * See IDataSet.getRecordCount().
     */
    @Override
    public int getRecordCount( FetchedRecordCountInfo outTotalRecordsKnown )
    {
        try
        {
            // If loading throws, the count is reported as not known and the load is tried again
            // on the next access.
            if ( needsRefresh )
            {
                loadRowset();
            } //if
        } //try
        catch (ReportSDKException re)
        {
            //The exception can't be passed on here because it is not declared to be thrown.
            //
            needsRefresh = true;
            totalRecordKnown = false;
        } //catch

        outTotalRecordsKnown.setIsTotalRecordsKnown(totalRecordKnown);

        return recordCount;
    } //getRecordCount

    /**
     * See IDataSet.getRowset().
     *
     * @return This object's Rowset, loading it first if needed.
     */
    @Override
    public Rowset getRowset() throws ReportSDKException
    {
        if ( needsRefresh )
        {
            loadRowset();
        } //if

        return rowset;
    } //getRowset

    /**
     * See IDataSet.isEOF()
     */
    @Override
    public boolean isEOF()
    {
        // A negative record number, at beginning-of-file or on an empty set, counts as
        // end-of-file.
        if (recordNumber < 0)
        {
            return true;
        } //if

        // With an unknown total, no position past the estimate is ever reported as end-of-file.
        if (totalRecordKnown && (recordNumber >= recordCount))
        {
            return true;
        }
        return false;
    } //isEOF

    /**
     * See IDataSet.moveFirst().
     * Causes the rowset to load (if not already loaded) and moves this object to
     * the first row in the rowset.
     */
    @Override
    public void moveFirst() throws ReportSDKException
    {
        // loadRowset already positions on record 0, so no second move is made.
        if ( needsRefresh )
        {
            loadRowset();
        } //if
        else
        {
            moveToRecord(0);
        } //else
    } //moveFirst

    /**
     * ICursor.moveLast.
     */
    @Override
    public void moveLast() throws ReportSDKException
    {
        if (needsRefresh)
        {
            loadRowset();
        }

        // With a known empty rowset the position is left unchanged. With an unknown total,
        // Integer.MAX_VALUE forces a fetch that clamps to the last record found.
        if (totalRecordKnown)
        {
            if (recordCount > 0)
            {
                moveToRecord(recordCount-1);
            } //if
        } //if
        else
        {
            moveToRecord(Integer.MAX_VALUE);
        } //else
    } //moveLast

    /**
     * See IDataSet.moveNext().
     */
    @Override
    public boolean moveNext() throws ReportSDKException
    {
        if ( needsRefresh )
        {
            loadRowset();
        } //if

        if ( (recordNumber < 0) || (totalRecordKnown && (recordNumber >= recordCount-1)) )
        {
            //This dataset has no records OR we are at end-of-file.  Handle this
            //specially because we want to return false but move to recordCount
            //instead of recordCount-1.
            //
            recordNumber = recordCount;
            return false;
        } //if

        // With an unknown total the step is left to moveToRecord, which fetches and may raise the
        // estimate or clamp to it.
        return moveToRecord(recordNumber+1);
    } //moveNext

    /**
     * See IDataSet.movePrevious().
     */
    @Override
    public boolean movePrevious() throws ReportSDKException
    {
        if ( needsRefresh )
        {
            loadRowset();
        } //if

        //Will return False on empty set if already at first record.
        //
        if ( recordNumber <= 0 )
        {
            // -1 is beginning-of-file; isEOF also reports true there, so getCurrentRecord returns
            // null.
            recordNumber = -1;
            return false;
        } //if

        moveToRecord(recordNumber-1);
        return true;
    } //movePrevious

    /**
     * See IDataSet.moveTo(...).
     */
    @Override
    public boolean moveTo( int recordIndex ) throws ReportSDKException
    {
        if ( needsRefresh )
        {
            loadRowset();
        } //if

        if (recordIndex < 0)
        {
            return false;
        } //if

        moveToRecord(recordIndex);

        // moveToRecord clamps past-the-end targets to recordCount-1, so landing short means the
        // index does not exist. The cursor is then reset to beginning-of-file.
        if (recordNumber < recordIndex)
        {
            // there were less records than we could have moved
            recordNumber = -1;
            batchOffset = -1;
            batchRecordCount = -1;
            return false;
        } //if
        
        // Also false when the move lands on the last known record, matching the end test in
        // moveNext.
        if (totalRecordKnown && (recordNumber >= recordCount-1))
        {
            return false;
        } //if

        return true;
    } //moveTo

    /**
     * Helper function used to help implement the move___ methods.
     *
     * @param userRecordNumber 0-based record number.
     *
     * @return True if the requested record was reached, otherwise false.
     */
    private boolean moveToRecord( int userRecordNumber ) throws ReportSDKException
    {
        boolean didMove = false;
        int ixRecordInBatch = 0;

        if (batchRecordCount > 0)
        {
            //There are already batch records returned.  Just apply our move if the indicated userRecordNumber is within
            //the current batch.
            //
            if ( userRecordNumber == Integer.MAX_VALUE )
            {
                //Special case for moving to last (or outside of range to the right).
                //This always goes through the fetch below.
                //
                ixRecordInBatch = Integer.MAX_VALUE;
                // Integer.MAX_VALUE is never treated as an in-batch move, so moveLast always
                // fetches and then clamps to the last known record.
                didMove = false;
            } //if
            else if ( !isEOF() )
            {
                // Maps the target onto the current batch by shifting the in-batch offset by the
                // distance moved. With batchOffset 3 at record 13, moving to 15 gives index 5,
                // which stays in the batch when batchRecordCount is 10. Moving to 8 gives -2,
                // which falls through to a fetch.
                ixRecordInBatch = batchOffset + userRecordNumber - recordNumber;
                if ( ixRecordInBatch >= 0 && ixRecordInBatch < batchRecordCount )
                {
                    didMove = true;
                } //if
            } //else
        } //if

        if ( !didMove )
        {
            //Either we haven't moved (or can't) within the current batch or we aren't ready to move yet.
            //
            rowsetProcessor.ensureRecordFetched( groupPath, rowset, userRecordNumber, rowsetKey );
            int rowsetBatchSize = rowsetProcessor.getRowsetBatchSize();
            // A batch size of zero would make the division and remainder below throw
            // ArithmeticException, and a negative one would give a negative batch index. Both are
            // reported as an SDK error first.
            if (rowsetBatchSize <= 0)
            {
                Object[] inserts =
                {
                	String.valueOf(rowsetBatchSize)
                };
                ReportSDKException.throwReportSDKException(
                    -2147467259,
                    SDKResourceManager.getStringWithParams(
                    		"Error_InvalidBatchSize", 
                    		rowsetProcessor.getProductLocale(),
                    		inserts ) );
            }
            final RecordBatches batches = rowset.getRecordBatches();
            int batchCount = batches.size();
            if (!totalRecordKnown)
            {
                //The total record count is only known if the rowset provides it;
                //otherwise estimate it from the batch count.
                //
                if (rowset.getIsTotalRecordKnown())
                {
                    recordCount = rowset.getTotalRecordCount();
                    totalRecordKnown = true;
                } //if
                else
                {
                    // Counted as full batches, so this can exceed the real count when the last
                    // batch is short: 3 batches of 100 give 300. It stays an estimate until the
                    // rowset reports a total.
                    recordCount = (batchCount * rowsetBatchSize);
                } //else
            } //if

            //Has the caller asked for more records than exist in the report?
            //
            if (userRecordNumber >= recordCount)
            {
                //Clamp to the last known record and report that the move fell short.
                userRecordNumber = recordCount-1;
                didMove = false;
            } //if
            else
            {
                didMove = true;
            } //else

            //Which batch and it's offset?
            //
            int indexOfBatch = (userRecordNumber / rowsetBatchSize);
            // This local shadows the field, hence the explicit this. when the state is stored
            // below.
            int batchOffset = (userRecordNumber % rowsetBatchSize);

            //Get the batch count.
            int currentBatchRecordCount = 0;
            // The batch holding the record may not be present yet; its record count is then taken
            // as 0.
            if (batchCount > indexOfBatch)
            {
                currentBatchRecordCount = ( (RecordBatch)( batches.get( indexOfBatch ) ) ).getRecordCount();
            } //if

            //Update our state.
            recordNumber = userRecordNumber;
            this.batchOffset = batchOffset;
            this.batchRecordCount = currentBatchRecordCount;
            this.currentBatchCursor = null;

            // Integer division truncates toward zero, so a clamped record of -1 lands in batch 0
            // with offset -1. The recordCount test is what keeps an empty rowset from reading a
            // batch.
            if ( indexOfBatch >= 0 && recordCount > 0 )
            {
                //Obtain the batch and get the record at our offset.
                //
                IRecordBatch batch = batches.getRecordBatch( indexOfBatch );
                if ( batch != null )
                {
                    this.currentBatchCursor = batch.createCursor( CursorType.readOnly, 0 );
                    if ( this.currentBatchCursor != null )
                    {
                        //Get the actual record and pull the value for our indicated field to support getting the field value for the current batch offset.
                        //
                        cursorRecord.setRecord( this.currentBatchCursor.getCurrentRecord(  ) );
                        this.currentBatchCursor.moveTo( batchOffset );
                    } //if
                } //if

                // The batch is marked as most recently used even when it could not be obtained.
                cacheBatch( indexOfBatch );
            } //if
        } //if
        else
        {
            // A move within the batch keeps batchRecordCount and the batch cursor; only the offset
            // and the record number change.
            batchOffset = ixRecordInBatch;
            currentBatchCursor.moveTo( batchOffset );
            recordNumber = userRecordNumber;
            didMove = true;
        } //else

        return didMove;
    } //moveToRecord

    /**
     * Runs through the actions required to cache a batch number, or otherwise mark it as accessed by a caller.
     */
    private void cacheBatch( int batchNumber ) throws ReportSDKException
    {
        // With caching unlimited, batch indexes are not recorded at all.
        if (cachedBatchLimit > 0)
        {
            //Make it the most recently used one.
            //
            cachedBatchIndexes.add( new Integer(batchNumber) );

            //Dump any excess ones.
            //
            trimCachedBatches();
        } //if

        return;
    } //cacheBatch
    /**
     * Helper function that loads the entire rowset associated with this dataset.
     *
     */
    void loadRowset() throws ReportSDKException
    {
        // needsRefresh is cleared first, so a load that throws is retried on the next access only
        // if getRecordCount caught it. If getRowset throws, the count stays at 0 with
        // totalRecordKnown true and rowset null.
        this.needsRefresh = false;
        this.totalRecordKnown = true;
        this.recordCount = 0;
        this.rowset = null;

        //Get the rowset, using the metadata without the report path field.
        this.rowset = (Rowset)rowsetProcessor.getRowset( groupPath, this.fetchMetaData, rowsetKey );

        //Reset the position and counts, then move to the first row from beginning-of-file.
        this.recordNumber = -1;
        this.batchOffset = -1;
        this.batchRecordCount = -1;
        // The count is marked unknown so moveToRecord recomputes it from the new rowset. With
        // batchRecordCount at -1, the move to record 0 always takes the fetch path.
        this.totalRecordKnown = false;
        this.recordCount = -1;
        moveToRecord(0);

        return;
    } //loadRowset

    /**
     * Update GroupPath used on this dataset.
     *
     * @param groupPath              the new groupPath
     *
     */
    public void setGroupPath( IGroupPath groupPath)
    {
        // Only GroupPath instances are accepted; any other IGroupPath implementation throws
        // ClassCastException.
        this.groupPath = (GroupPath)groupPath;

        //Force a reload on the next access.
        //
        this.needsRefresh = true;
    } //setGroupPath


    /**
     * Sets the metadata field set of this cursor.
     * The report path special field, if present, is removed from the metadata used for fetching
     * and supplied by the cursor record instead.
     */
    public void setMetaData( IRowsetMetaData metaData)
    {
        this.metaData = (RowsetMetaData)metaData;
        this.fetchMetaData = null;
        this.reportPathFieldIndex = -1;
        
        if (this.metaData != null)
        {
            Fields allFields = this.metaData.getDataFields();
            Fields rowsetFields = (Fields)allFields.clone(false);
            this.fetchMetaData = (RowsetMetaData)this.metaData.clone(false);
            this.fetchMetaData.setDataFields( rowsetFields );

            //Find Report Path's index, if it exists.
            //
            final int numFields = allFields.size();

            for (int iField = 0; iField < numFields; iField++)
            {
                IField field = allFields.getField( iField );
                if ( field instanceof SpecialField )
                {
                    SpecialField specialField = (SpecialField)field;
                    if ( specialField.getSpecialType() == SpecialFieldType.reportPath )
                    {
                        // The index is into the full field list used by the cursor record; the
                        // fetch list no longer contains that field.
                        this.reportPathFieldIndex = iField;
                        // reportPath is still null if no controller has been set;
                        // setRowsetControllerInternal applies it again later.
                        cursorRecord.setReportPath( this.reportPathFieldIndex, this.reportPath );

                        //And remove it from the fetch.
                        //
                        rowsetFields.remove( iField );
                        // Only the first report path field is handled.
                        break;
                    } //if
                } //if
            } //for
        } //if

        this.needsRefresh = true;

        return;
    } //setMetaData

    /**
     * See IDataSet.setNumOfCachedBatches().
     */
    public void setNumOfCachedBatches( int numberOfBatches ) throws ReportSDKException
    {
        if (numberOfBatches <= 0)
        {
            // Zero and negative limits both mean unlimited, stored as -1.
            numberOfBatches = -1;
        } //if

        //Check the cached value to see if we can ignore this call.
        //
        if (this.cachedBatchLimit == numberOfBatches)
        {
            return;
        } //if

        int oldLimit = this.cachedBatchLimit;

        //Set it here before anything else to get caching code to take correct action.
        //
        this.cachedBatchLimit = numberOfBatches;

        //If the controller is not yet set, or there is no rowset, there is no need for anything else.
        //
        if ( (rowsetProcessor == null) || (this.rowset == null) )
        {
            return;
        } //if

        if (oldLimit <= 0)
        {
            //Caching was off, so there is nothing to trim. Since caching is now on
            //pick up the batches that are present.
            //
            this.cachedBatchIndexes.clear();
            RecordBatches batches = this.rowset.getRecordBatches();
            if (batches != null)
            {
                //Clear all of the batches beyond the limit and pick up the present
                //ones into the cache.
                //
                int nBatches = batches.size();
                // With 5 batches and a limit of 3, batches 0 and 1 are rebuilt and 2, 3 and 4
                // become cached. A limit at or above the batch count rebuilds none.
                int nPersist = Math.max( 0, nBatches-this.cachedBatchLimit );
                //Clear those that are no longer cached.
                //
                for (int ixBatch = 0; ixBatch < nPersist; ixBatch++)
                {
                    //Can throw exceptions.
                    //
                    rowsetProcessor.rebuildBatchWithKey( this.rowset, ixBatch );
                } //for

                //"Pick up" the ones that are present from the cache.
                //
                for (int ixBatch = nPersist; ixBatch < nBatches; ixBatch++)
                {
                    this.cachedBatchIndexes.add( new Integer( ixBatch ) );
                } //for
            } //if
        } //if
        else
        {
            //It was on and now it's being turned off. Remove the cached list
            //of batch indices.
            if (this.cachedBatchLimit < 0)
            {
                this.cachedBatchIndexes.clear();
            } //if
            else
            {
                //Throw away any cached ones beyond the limit.  This can throw exceptions.
                //
                trimCachedBatches();
            } //else
        } //else
        return;
    } //setNumberOfCachedBatches
    /**
     * So that the cursor can get the rowset controller (to issue various requests).
     */
    public void setRowsetControllerInternal( RowsetProcessor rowsetProcessor )
    {
        this.rowsetProcessor = rowsetProcessor;
        this.needsRefresh = true;

        //The report path value comes from the host when it is a RowsetController.
        //
        if (this.rowsetProcessor != null)
        {
            RowsetProcessorHost rowsetProcessorHost = this.rowsetProcessor.getHost();
            // Only a RowsetController host supplies the report path; any other host gives an empty
            // string. A null processor keeps the previous path.
            if (rowsetProcessorHost instanceof RowsetController)
            {
                RowsetController rowsetController = (RowsetController)rowsetProcessorHost;
                this.reportPath = (String)(rowsetController.getSpecialFieldValue( SpecialFieldType.reportPath ));
                // If setMetaData has not yet found the field, it applies the path itself later.
                if (this.reportPathFieldIndex >= 0)
                {
                    cursorRecord.setReportPath( this.reportPathFieldIndex, this.reportPath );
                } //if
            } //if
            else
            {
                this.reportPath = "";
            } //else
        } //if

        return;
    } //setRowsetControllerInternal

    /**
     * Trims off any cached batches beyond the current setting of this.cachedBatchLimit.
     */
    private void trimCachedBatches() throws ReportSDKException
    {
        if (cachedBatchLimit > 0)
        {
            //Get the most recently used one to protect against it's removal.
            //
            Integer maxIndex = (Integer)(cachedBatchIndexes.getLast());

            //Loop through excess ones.
            //
            while (cachedBatchIndexes.size() > cachedBatchLimit)
            {
                //Grab it and skip if it's the one to protect.
                //
                Integer ixFirst = (Integer)(cachedBatchIndexes.getFirst());
                // cacheBatch adds indexes without removing duplicates, so the newest index can
                // also sit at the front. That copy is dropped from the list without a rebuild.
                // With [4, 1, 4] and a limit of 1, the first 4 is dropped, batch 1 is rebuilt and
                // [4] remains.
                if (ixFirst.intValue() == maxIndex.intValue())
                {
                    //Skip this one, but at least allow the next one to kill
                    //this as "oldest".  Otherwise, we could be sitting in a loop here.
                    //
                } //if
                else
                {
                    //Clear it from the RowsetController
                    //
                    rowsetProcessor.rebuildBatchWithKey( this.rowset, ixFirst.intValue() );
                } //else

                //Put it out of our list.
                //
                cachedBatchIndexes.removeFirst();
            } //while
        } //if

        return;
    } //trimCachedBatches

    protected RowsetProcessor rowsetProcessor; //Our rowset processor.

    private GroupPath groupPath = null; //This cursor's group path.

    private Rowset rowset = null; //This cursor's current rowset.

    private RowsetMetaData metaData = null; //This cursor's rowset metadata.
    /**
     * metaData without the report path field; this is what loadRowset passes to the rowset
     * processor.
     */
    private RowsetMetaData fetchMetaData = null;

    private RowsetCursorRecord cursorRecord = new RowsetCursorRecord(); //A record object that is always a reference to the current record.

    /**
     * -1 while no batch is positioned.
     */
    private int batchOffset = -1; //0-based record number within the current batch.

    private int recordNumber = -1; //Current 0-based record number.
    private int batchRecordCount = -1; //Number of records in the current batch.
    private int recordCount = -1; //Number of records in this dataset.
    private boolean totalRecordKnown = false; //true if recordCount is correct, false if only a guestimate.
    private boolean needsRefresh = true; //True when the rowset must be reloaded before the next access.

    private int reportPathFieldIndex = -1; //Index within this object's record field set that corresponds to the report path special field (if it exists).

    private int cachedBatchLimit = -1;  //Limit on the number of batches to cache locally.  -1 unlimited.
    private LinkedList cachedBatchIndexes = new LinkedList(); //List of cached batch indexes. First is oldest, last is newest.

    private String reportPath = null; // This object's report path, obtained from the rowset controller.

    /**
     * Cursor over the batch holding the current record; null until a batch is obtained.
     */
    private ICursor currentBatchCursor = null;

    //Key passed to the rowset processor for this cursor's rowset.
    //
    private Object rowsetKey;
} //class AbstractRowsetCursor
