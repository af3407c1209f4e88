package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * <p>
 * The SearchResultCursor class provides the ability to fetch the search
 * query results in the form of rowsets. An instance of this class
 * is created by SearchController.createCursor().
 * </p>
 * 
 */
public class SearchResultCursor implements ICursor {
    /**
     * The record batches.
     */
    private RecordBatches batches = null;

    /**
     * The RowsetSource object.
     */
    private RowsetSource dataSource = null;

    /** The current view of the rowset. */
    private IRowset rowset = null;

    /** The current Record. */
    private Record currentRecord = new Record();

    /**The batchCursor */
    private ICursor batchCursor = null;

    /** The size of the batches that are retrieved at once */
    private int batchSize = -1;

    /**
     * The current batch index.
     */
    private int batchIndex = -1;

    /**
     * the record index in the batch.
     */
    private int recordIndexInBatch = -1;

    /**
     * the current overall index. Cursor Starts at -1.
     */
    private int currentIndex = -1;

    /**
     * Whether the total record count is known.
     */
    private boolean totalKnown = false;

    /**
     * The batch record count.
     */
    private int batchRecordCount = -1;

    /**
     * The total record count.
     */
    private int totalRecords = -1;

    /**
     * True until the first seek has been done.
     */
    private boolean started = true;

    /**
     * SearchResultCursor constructor taking the source of the rowset.
     */

    SearchResultCursor(RowsetSource source) {
        // The cursor starts before the first record: currentIndex is -1 and started is true, so
        // the first move always seeks. A source without a rowset gets an empty Rowset, so batches
        // and batchSize are never read from null.
        this.dataSource = source;
        this.rowset = this.dataSource.getRowset();
        if (this.rowset == null) {
            this.rowset = new Rowset();
        }
        this.batches = rowset.getRecordBatches();
        this.batchSize = rowset.getBatchSize();
    }

    /**
     * Not supported.
     * 
     * @throws UnsupportedOperationException
     *             always
     */
    public void addNew() {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     * 
     * @throws UnsupportedOperationException
     *             always
     */
    public void delete() {
        throw new UnsupportedOperationException();
    }

    /**
     * Obtains the currently selected Record object.
     * 
     * @return The current record of the Cursor
     */
    public Record getCurrentRecord() {
        return this.currentRecord;
    }

    /**
     * Obtains the index of the Record object that is currently selected by the
     * cursor. This index points to the record in an internal rowset.
     * 
     * @return The index of the current record
     */
    public int getCurrentRecordNumber() {
        // Example: batchSize 50, batchIndex 2 and recordIndexInBatch 7 give 107. Before the first
        // seek both indexes are -1, so the result is negative.
        return (batchIndex * batchSize + recordIndexInBatch);
    }

    /**
     * Obtains a flag indicating whether the exact count of the records is
     * known.
     * 
     * @return A Boolean value. True if the exact count is known, otherwise
     *         false.
     */
    public boolean getIsTotalRecordKnown() {
        return this.totalKnown;
    }

    /**
     * Fills the FetchedRecordCountInfo and returns the total record count of
     * the rowset.
     * 
     * 
     * @param recordCountInfo
     *            receives whether the total record count is known.
     * @return The total record count of the rowset.
     */
    public int getRecordCount(FetchedRecordCountInfo recordCountInfo) {
        // This reads the rowset as last refreshed by a seek, not the cursor's own totalKnown and
        // totalRecords. recordCountInfo must not be null.
        recordCountInfo.setIsTotalRecordsKnown(rowset.getIsTotalRecordKnown());
        return rowset.getTotalRecordCount();
    }

    /**
     * Obtains the IRowset object corresponding to the current record in the
     * search.
     * 
     * @return The current rowset of the cursor
     */
    public IRowset getRowset() {
        return this.rowset;
    }

    /**
     * Obtains the RowsetMetaData object for the rowset.
     * 
     * @return The RowsetMetaData for the cursor
     */
    public IRowsetMetaData getRowsetMetaData() {
        // This uses the source's current rowset, not the rowset held by the cursor.
        return this.dataSource.getRowset().getMetaData();
    }

    /**
     * Obtains a flag indicating whether the current position is beyond the
     * first or last record.
     * 
     * @return A Boolean value. True if the EOF or BOF are reached, otherwise
     *         false.
     * @throws ReportSDKException
     *             during remoting.
     */
    public boolean isEOF() throws ReportSDKException {
        // True before the first seek and after moving before the first record. Past the end is
        // detected only once the total is known; until then no forward index counts as EOF here.
        return ((this.currentIndex < 0) || (totalKnown && this.currentIndex >= totalRecords));
    }

    /**
     * Moves to the first record in the recordset that is represented by the
     * cursor object.
     * 
     * @throws ReportSDKException
     *             if remoting problems occurred.
     */
    public void moveFirst() throws ReportSDKException {
        seek(0);
    }

    /**
     * Moves to the last record in the recordset represented by the cursor
     * object. If the total record count is not known yet, all records are
     * fetched first.
     * 
     * @throws ReportSDKException
     *             if remoting problems occur
     */
    public void moveLast() throws ReportSDKException {
        // Seeking to Integer.MAX_VALUE fetches batches until the source has no more. If the total
        // is still unknown after that, totalRecords is the estimate from the fetched batches.
        if (!totalKnown) {
            // fetch all records
            seek(Integer.MAX_VALUE);
        }
        seek(totalRecords - 1);
    }

    /**
     * Moves to the next record in the recordset.
     * 
     * @return True on success, otherwise False.
     * @throws ReportSDKException
     *             if remoting problems occur
     */
    public boolean moveNext() throws ReportSDKException {
        // Once a seek has run, an index below 0 or at the last known record ends the move without
        // fetching, and the cursor is put past the end. A cursor that moved before the first
        // record therefore does not come back with moveNext. On the first call currentIndex + 1 is
        // 0, so the cursor seeks to the first record.
        if (!started) {
            // do some checking for speed
            if (this.currentIndex < 0 || (totalKnown && this.currentIndex >= totalRecords - 1)) {
                this.currentIndex = totalRecords; // EOF
                return false;
            }
        }
        return seek(this.currentIndex + 1);
    }

    /**
     * Moves to the previous record in the recordset.
     * 
     * @return True on success, otherwise False.
     * @throws ReportSDKException
     *             if remoting problems occur
     */
    public boolean movePrevious() throws ReportSDKException {
        // At or before the first record, the cursor goes to -1 without fetching.
        if (!started && this.currentIndex <= 0) {
            // do some checking for speed
            this.currentIndex = -1;
            return false;
        }
        return seek(this.currentIndex - 1);
    }

    /**
     * Moves to a specified record in the recordset, at the 0-relative specified
     * index.
     * 
     * @return A Boolean value. True if another record exists; otherwise, false
     * @param index
     *            The index in which the record requested should reside.
     * @throws ReportSDKException
     *             if remoting problems occur
     */
    public boolean moveTo(int index) throws ReportSDKException {
        if (index < 0) {
            throw new IllegalArgumentException();
        }

        // After a seek has left the cursor before the first record, moveTo returns false without
        // seeking, even for a valid index.
        if (!started && this.currentIndex < 0) {
            // Do some checking for speed.
            return false;
        }
        seek(index);
        // seek moves an index past the end back to the last record, so a smaller currentIndex
        // means the requested record does not exist. The cursor is then reset to before the first
        // record.
        if (this.currentIndex < index) {
            currentIndex = -1;
            recordIndexInBatch = -1;
            batchRecordCount = -1;
            return false;
        }
        // This returns whether another record may follow, not whether the target was reached:
        // moving to the last known record returns false. While the total is unknown it always
        // returns true.
        return (!totalKnown || this.currentIndex < totalRecords - 1);
    }

    /**
     * @param index
     *            the index to seek
     * @return true if the seek succeeds, false if we've reached the end of the
     *         cursor.
     * @throws ReportSDKException
     *             if remoting problems occur
     */
    private boolean seek(int index) throws ReportSDKException {

        // A record inside the batch already fetched is reached without
        // fetching more batches.
        boolean valid = true;
        boolean isWithinBatch = false;
        int newRecordIndexOfBatch = -1;
        // The in-batch path needs a loaded batch and a position that is not EOF, because the
        // target is found by offset from the current record. Example: currentIndex 105 at
        // recordIndexInBatch 5 and index 108 give 8, which is used directly if batchRecordCount is
        // above 8.
        if (this.batchRecordCount > 0) {
            // Seeking to Integer.MAX_VALUE always fetches.
            if (index == Integer.MAX_VALUE) {
                isWithinBatch = false;
                newRecordIndexOfBatch = Integer.MAX_VALUE;
            }
            else if (!isEOF()) {
                newRecordIndexOfBatch = this.recordIndexInBatch + index - this.currentIndex;
                isWithinBatch = (newRecordIndexOfBatch >= 0) && (newRecordIndexOfBatch < this.batchRecordCount);
            }
        }

        if (isWithinBatch) {
            // store the batch index and record index for current view
            this.recordIndexInBatch = newRecordIndexOfBatch;
            this.batchCursor.moveTo(this.recordIndexInBatch);
            this.currentIndex = index;
        } else {
            try {
                // Example: with batchSize 50, index 120 is batch 2, record 20. batchSize must not
                // be 0 here, or the division throws ArithmeticException.
                int newBatchIndex = (index / batchSize);
                int tempbatchRecordCount = 0;
                // Move to the batch containing the record
                int ubound = this.batches.size() - 1;
                // Fetching stops when the target batch exists or when the source reports no more
                // batches. For Integer.MAX_VALUE this fetches everything.
                while (ubound < newBatchIndex) {
                    if (this.dataSource.fetchNextBatch()) {
                        ubound++;
                    } else {
                        break;
                    }
                }
                // refresh the view of the rowset
                this.rowset = dataSource.getRowset();
                // Batches and batch size are re-read from the refreshed rowset, since the fetch
                // may have added batches.
                this.batches = rowset.getRecordBatches();
                this.batchSize = rowset.getBatchSize();
                int recordBatchCount = this.batches.size();
                // A target beyond the fetched batches is moved back to the last batch.
                if (newBatchIndex >= recordBatchCount) {
                    newBatchIndex = recordBatchCount - 1;
                }
                // Once known, the total is kept and never re-read. Until then every fetched batch
                // counts as full: 3 batches of 50 give 150.
                if (!this.totalKnown) {
                    if (this.rowset.getIsTotalRecordKnown()) {
                        this.totalRecords = rowset.getTotalRecordCount();
                        this.totalKnown = true;
                    } else {
                        this.totalRecords = recordBatchCount * this.batchSize;
                    }
                }
                // An index past the end is moved to the last record, and the seek reports false.
                // Example: with 120 records, index 200 leaves the cursor on 119.
                if (index >= totalRecords) {
                    valid = false;
                    index = totalRecords - 1;
                }
                int newRecordIndexInBatch = index % batchSize;

                // If there actually are records in the batches,
                // use them to refresh the member variables and the view for
                // current position.
                if (recordBatchCount > newBatchIndex) {
                    RecordBatch batch = (RecordBatch) batches.getRecordBatch(newBatchIndex);
                    tempbatchRecordCount = batch.getRecordCount();
                }

                // refresh information about current position
                this.batchIndex = newBatchIndex;
                this.currentIndex = index;
                this.recordIndexInBatch = newRecordIndexInBatch;
                // If the batch is missing, batchRecordCount stays 0, which turns off the in-batch
                // path for the next seek.
                this.batchRecordCount = tempbatchRecordCount;

                // get a view for current cursor and current record cursor
                currentRecord = new Record(); // in case
                // The cursor of the previous batch is dropped. currentRecord stays an empty Record
                // when no batch cursor can be made.
                batchCursor = null;
                if (this.batchIndex >= 0) {
                    IRecordBatch b = batches.getRecordBatch(this.batchIndex);
                    if (b != null) {
                        batchCursor = b.createCursor(CursorType.readOnly, 0);
                        if (batchCursor != null) {
                            currentRecord = batchCursor.getCurrentRecord();
                            batchCursor.moveTo(newRecordIndexInBatch);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException ioobe) {
                return false;
            }
        }
        // Clearing started turns on the shortcuts in moveNext, movePrevious and moveTo.
        if (started) {
            started = false;
        }
        return valid;
    }

}
