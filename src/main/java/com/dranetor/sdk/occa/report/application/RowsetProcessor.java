package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ISpecialField;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.Locale;

/**
 * Fetches report and group rowsets from the host in batches and merges them into a client-side
 * rowset. The record key is always read from the last value of a record. Batch b is taken to cover
 * rows b*batchSize to b*batchSize+batchSize-1.
 */
public class RowsetProcessor {

  // cap on number of records to allow
  private int maxRecords = -1;

  //
  // Private data
  private int rowsetBatchSize = 100;
  /**
   * One shared record-key field. It is appended to the metadata of full requests and used alone in
   * key-only requests.
   */
  private ISpecialField recordKeyField;
  /**
   * Placeholder that fills gaps when batches are merged past the current end. The same instance
   * fills every gap, and its first record key is -1.
   */
  private IRecordBatch initialBatch;

  // Group path used for requests on the report rowset, when no group path is given.
  final IGroupPath defaultGroupPath = new GroupPath();
  private RowsetProcessorHost host;

  /**
   * Every fetch, error message and notification goes through the host, so it must not be null.
   */
  public RowsetProcessor(RowsetProcessorHost host) {
    this.host = host;
    recordKeyField = new SpecialField();
    recordKeyField.setSpecialType(SpecialFieldType.recordKey);
    initialBatch = new RecordBatch();
    initialBatch.setFirstRecordKey(-1);
  }

  public Locale getProductLocale() {
    return host.getProductLocale();
  }

  RowsetProcessorHost getHost() {
    return host;
  }

  public int getMaxNumOfRecords() {
    return this.maxRecords;
  }

  public void setMaxNumOfRecords(int max) {
    this.maxRecords = max;
  }

  public void setRowsetBatchSize(int newSize) {
    rowsetBatchSize = newSize;
  }

  public int getRowsetBatchSize() {
    return rowsetBatchSize;
  }

  //
  // Helpers

  private BatchState determineBatchState(IRowset rowset, int batchIndex) throws ReportSDKException {
    if (rowset == null) {
      ReportSDKServerException.throwReportSDKServerException(-2147217387,
          SDKResourceManager.getString("Error_RowsetNotFetched", host.getProductLocale()));
    }
    BatchState state = BatchState.EMPTY;
    RecordBatches batches = rowset.getRecordBatches();
    int batchesCount = batches.size();
    if (batchesCount > 0 && batchIndex < batchesCount) {
      IRecordBatch batch = batches.getRecordBatch(batchIndex);
      if (batch != null) {
        int batchCount = batch.getRecordCount();
        if (batchCount > 0) {
          Fields fields = rowset.getMetaData().getDataFields();
          int fieldsCount = fields.size();
          int specialFieldCount = 0;
          for (int jj = 0; jj < fieldsCount; jj++) {
            IField field = fields.getField(jj);
            if (field instanceof SpecialField) {
              ++specialFieldCount;
            }
          }

          int batchRecordCount = batch.getRecordCount();
          if (batchRecordCount > 0) {
            ICursor batchCursor = batch.createCursor(CursorType.readOnly, 0);
            batchCursor.moveFirst();
            Record record = batchCursor.getCurrentRecord();

            // A record holding every data field means the batch is complete;
            // a single record with one special field only holds the record key.
            if (record.size() == fieldsCount) {
              state = BatchState.COMPLETE;
            }
            else if (specialFieldCount == 1 && batchRecordCount == 1) {
              state = BatchState.SINGLE_KEY;
            }
            else {
              state = BatchState.PARTIAL;
            }
          }
        }
      }
    }
    return state;
  }

  /**
   * Total = last batch's records + full batches before it. Example: batch size 100, 3 batches,
   * last one holding 40 gives 40 + 2*100 = 240.
   */
  private void updateTotalRecordCount(IRowset rowset, boolean bNoMoreRecords) throws ReportSDKException {
    RecordBatches batches = rowset.getRecordBatches();
    if (batches != null) {
      int lastBatchRecordCount = 0;
      int lastBatchIndex = -1;
      int batchsize = rowset.getBatchSize();
      int nBatchs = batches.size();
      if (nBatchs > 0) {
        lastBatchIndex = nBatchs - 1;
        IRecordBatch lastBatch = batches.getRecordBatch(lastBatchIndex);
        if (lastBatch != null) {
          lastBatchRecordCount = lastBatch.getRecordCount();
        }
      }
      if (bNoMoreRecords) {
        // we haven't been able to fetch more records, so the total record count is known.
        rowset.setTotalRecordCount(Math.max(lastBatchRecordCount + (nBatchs - 1) * batchsize, 0));
      }
      else {
        // I set the totalrecordcount only if it is the last batch.
        if (lastBatchRecordCount < batchsize && lastBatchIndex >= 0) {
          // A short last batch fixes the total only when it holds real records; an EMPTY or
          // SINGLE_KEY placeholder says nothing about where the data ends.
          BatchState lastState = determineBatchState(rowset, lastBatchIndex);
          // Both sides are evaluated, but neither has side effects, so this acts like ||.
          if (BatchState.COMPLETE == lastState | BatchState.PARTIAL == lastState) {
            rowset.setTotalRecordCount(Math.max(lastBatchRecordCount + (nBatchs - 1) * batchsize, 0));
          }
        }
      }
    }
  }

  /**
   * Recreate the batch so that it has only one record with the record key.
   */
  void rebuildBatchWithKey(IRowset rowset, int batchIndex) throws ReportSDKException {
    RecordBatches batches = rowset.getRecordBatches();
    IRecordBatch batch = batches.getRecordBatch(batchIndex);
    int batchRecordCount = batch.getRecordCount();
    if (batchRecordCount > 0) {
      IRecordBatch newBatch = new RecordBatch();
      newBatch.setFirstRecordKey(batch.getFirstRecordKey());
      ICursor batchCursor = batch.createCursor(CursorType.readOnly, 0);

      ICursor newBatchCursor = newBatch.createCursor(CursorType.readAndWrite, 0);
      batchCursor.moveLast();
      newBatchCursor.addNew();
      Record record = batchCursor.getCurrentRecord();
      Record newrecord = newBatchCursor.getCurrentRecord();

      int lastRecordKey = getRecordKey(record);
      newrecord.add(new Integer(lastRecordKey));
      batches.set(batchIndex, newBatch);
    }
  }

  /**
   * @param theGroupPath
   *            can be <code>null</code> in which case this means report rowset
   */
  void ensureRecordFetched(IGroupPath theGroupPath, IRowset rowset, int requestedRecord, Object monitor) throws ReportSDKException {
    theGroupPath = normalizeGroupPath(theGroupPath);
    int iRecord = requestedRecord;

    IRowset rowset2 = rowset;
    if (rowset2 == null) {
      ReportSDKServerException.throwReportSDKServerException(-2147217387,
          SDKResourceManager.getString("Error_RowsetNotFetched", host.getProductLocale()));
    }
    int batchsize = rowset2.getBatchSize();
    IRowsetMetaData md = rowset2.getMetaData();
    boolean recordkeyconsecutive = rowset2.getIsRecordKeyConsecutive();

    int startpos = 0;
    int batchindex = 0;
    boolean istotalknown = rowset2.getIsTotalRecordKnown();
    // if the index goes above the remaining records than
    // let's cap it.
    if (istotalknown) {
      int totalrecc = rowset2.getTotalRecordCount();
      if (iRecord >= totalrecc) {
        // Example: total 50, requested 80 gives 49.
        iRecord = totalrecc > 0 ? totalrecc - 1 : 0;
      }
    }
    boolean maxvalueonly = iRecord == Integer.MAX_VALUE;
    // if the records are consecutive, than set a flag.
    boolean findlastkey = recordkeyconsecutive && theGroupPath == null;

    // if we want the last record
    if (maxvalueonly) {
      // Only a report rowset with consecutive keys asks for the total before locating the last
      // record.
      if (!istotalknown && findlastkey) {
        // if the last record is wanted and the records are consecutive then fetch the total record
        // count
        fetchTotalRecordCount(theGroupPath, rowset2, monitor);
        istotalknown = rowset2.getIsTotalRecordKnown();
      }
      if (istotalknown) {
        // if we know the total then we calculate which batch we need to fetch to get to the last
        // record
        int totalrecc = rowset2.getTotalRecordCount();
        iRecord = totalrecc > 0 ? totalrecc - 1 : 0;
        // Example: first key 0, total 250, batch size 100 gives record 249, batch 2, startpos 199.
        batchindex = iRecord / batchsize;
        startpos = rowset.getFirstRecordKey() + batchindex * batchsize - 1;
      }
      else {
        // get the last batch possible
        // (we don't know the last batch if the number of records is located
        // exactly on a batch boundarly, we have to ask for one more batch and
        // we'll see if we got one or not).
        batchindex = Integer.MAX_VALUE;
        startpos = Integer.MAX_VALUE;
      }
    }
    else {
      int firstRecordKey = rowset.getFirstRecordKey();
      // Example: first key 5, batch size 100, record 230 gives batch 2 and startpos 5+200-1=204,
      // the key just before the batch, sent as the previous bookmark.
      batchindex = iRecord / batchsize;
      startpos = firstRecordKey + batchindex * batchsize - 1;
    }

    // if we are getting the consecutive records
    if (recordkeyconsecutive && (istotalknown || !maxvalueonly)) {
      // considering that the first record is 0, then the batchindex is where it
      // is and the record within the batch is relative to the batch start.
      // as it we had set the start position to what we considered to be the last
      // processed record index.
    }
    else {
      // see which batch the requested record is located in
      batchindex = ensureBatchesLoaded(theGroupPath, rowset2, batchindex, monitor);

      // A negative index means the record could not be reached; the error names the clamped index.
      if (batchindex < 0) {
        String errorMsg = SDKResourceManager.getStringWithParams("Error_RowNumberNotExist", host.getProductLocale(), new Object[] { String.valueOf(iRecord)  });
        ReportSDKException.throwReportSDKException(-2147213295, errorMsg);
      }
      if (batchindex == 0) {
        // -1 as previous bookmark starts the fetch from the first record.
        startpos = -1;
      }
      else {
        // Otherwise continue after the last key of the preceding batch.
        startpos = getLastKeyFromBatch(rowset2, batchindex - 1);
      }

    }
    BatchState state = determineBatchState(rowset2, batchindex);

    // Complete batches are never refetched. Anything else is requested again with the full
    // metadata and stored at batchindex.
    if (state != BatchState.COMPLETE) {
      // Fetch records based upon the recordkey of the last item in the
      // previous batch.
      RowsetRequest request = buildRowsetRequest(theGroupPath, md, false, startpos, batchsize);

      // Mode 1 is used for the report rowset and 3 for a group rowset, the same pairing as
      // getRowset.
      int fetchMode = 3;
      if (theGroupPath == null) {
        fetchMode = 1;
      }
      ResultInfo resultInfo = host.performFetchRowsetRequest(request, fetchMode, monitor);

      mergeResultBatches(resultInfo, rowset2, batchindex);
      // Listeners are notified only after the merge, so they see the new batch.
      host.fireOnRowsetMoreBatchChanged(rowset2, batchindex);
    }
  }

  /**
   * Maps a record key to its zero-based row number, or -1 when it is not found. With consecutive
   * keys this is pure arithmetic and nothing is fetched.
   */
  int findRecordIndex(RowsetCursor cursor, int recordkey, Object monitor) throws ReportSDKException {
    int rowNumber = -1;
    IGroupPath groupPath = cursor.getGroupPath();
    IRowset rowset = cursor.getRowset();

    groupPath = normalizeGroupPath(groupPath);

    IRowset rowset2 = rowset;
    if (rowset2 == null) {
      ReportSDKServerException.throwReportSDKServerException(-2147217387,
          SDKResourceManager.getString("Error_RowsetNotFetched", host.getProductLocale()));
    }

    if (rowset2.getIsRecordKeyConsecutive()) {
      // since the record keys are consecutive then then a record with key recordkey
      // is the "bookmarkcount" - firstrecordkey record

      int firstrecordkey = rowset2.getFirstRecordKey();
      int recordindex = Integer.MAX_VALUE;
      boolean istotalknown = rowset2.getIsTotalRecordKnown();
      if (istotalknown) {
        int totalrecordcount = rowset2.getTotalRecordCount();
        // Example: first key 10, total 100 accepts keys 10..109; key 35 gives row 25.
        if (firstrecordkey <= recordkey && recordkey < firstrecordkey + totalrecordcount) {
          recordindex = recordkey - firstrecordkey;
          rowNumber = recordindex;
        }
        else {
          // the recordkey doesn't seem to be valid.
        }
      }
      else {
        // With the total unknown there is no range check, so a key below the first key gives a
        // negative row.
        rowNumber = recordkey - firstrecordkey;
      }
    }
    else {
      // check to see if we already have a batch that has
      // this recordkey
      int batchsize = rowset2.getBatchSize();

      // This may fetch keys from the server to extend the batches.
      int batchindex = locateBatchIndex(groupPath, rowset2, recordkey, monitor);
      if (batchindex < 0) {
        return rowNumber;
      }
      BatchState state = determineBatchState(rowset2, batchindex);
      // These batches hold no keys to scan, so the keys from the previous batch's last key up to
      // recordkey are fetched first.
      if (state == BatchState.EMPTY || state == BatchState.SINGLE_KEY) {
        // we need to fetch the batch records to determine which records
        RecordBatches batches = rowset2.getRecordBatches();
        int previousbookmark = -1;
        if (batchindex > 0) {
          IRecordBatch previousBatch = batches.getRecordBatch(batchindex - 1);
          previousbookmark = getBatchLastKey(previousBatch);
        }

        RowsetRequest request = new RowsetRequest();
        int fetchMode = buildBookmarkRequest(groupPath, previousbookmark, recordkey, request);

        ResultInfo resultInfo = host.performFetchRowsetRequest(request, fetchMode, monitor);

        rowset2 = mergeResultBatches(resultInfo, rowset2, batchindex);
      }

      RecordBatches batches = rowset2.getRecordBatches();
      int recordcount = 0;
      if (batches.size() > batchindex && batchindex >= 0) {
        IRecordBatch batch = batches.getRecordBatch(batchindex);
        recordcount = batch.getRecordCount();
        ICursor batchCursor = batch.createCursor(CursorType.readOnly, 0);
        Record record = batchCursor.getCurrentRecord();
        batchCursor.moveFirst();
        for (int jj = 0; jj < recordcount; jj++) {
          int rkey = getRecordKey(record);
          if (rkey == recordkey) {
            // The row number assumes every earlier batch holds exactly batchsize records.
            rowNumber = batchindex * batchsize + jj;
            break;
          }
          else if (rkey > recordkey) {
            // this is the way we stop - but it is a bit dodgy since it
            // assumes that the records ordering given back are from first to last.
            break;
          }
          batchCursor.moveNext();
        }
      }
    }
    return rowNumber;
  }

  /**
   * Returns the batch before the first one whose first key is above recordkey, or the last batch
   * when its last key reaches recordkey. Returns -1 when batch 0 already starts above it.
   * Otherwise fetches keys up to recordkey, appends them and returns the last batch.
   */
  private int locateBatchIndex(IGroupPath groupPath, IRowset rowset2, int recordkey, Object monitor) throws ReportSDKException {
    int batchindex = -1;
    boolean batchfound = false;

    RecordBatches batches = rowset2.getRecordBatches();
    int batchcount = batches.size();
    for (int jj = 0; jj < batchcount; jj++) {
      IRecordBatch tbatch = batches.getRecordBatch(jj);
      int firstrecordkey = tbatch.getFirstRecordKey();
      if (firstrecordkey > recordkey) {
        batchfound = true;
        batchindex = jj - 1;
        break;
      }
      // Passing -1 selects the last batch.
      if (jj == batchcount - 1 && getLastKeyFromBatch(rowset2, -1) >= recordkey) {
        batchfound = true;
        batchindex = jj;
      }
    }
    if (!batchfound) {
      // let's get the whole missing part of the rowset
      int previousbookmark = getRowsetLastKey(rowset2);

      RowsetRequest request = new RowsetRequest();
      int fetchMode = buildBookmarkRequest(groupPath, previousbookmark, recordkey, request);
      ResultInfo resultInfo = host.performFetchRowsetRequest(request, fetchMode, monitor);
      // Fetched batches go after the existing ones.
      int batchstartindex = batchcount;
      mergeResultBatches(resultInfo, rowset2, batchstartindex);
      batchfound = true;
      batchindex = batches.size() - 1;
    }
    return batchindex;
  }

  /**
   * Returns -1 for a batch with no records.
   */
  private int getBatchLastKey(IRecordBatch previousBatch) throws ReportSDKException {
    int bookmark = -1;
    if (previousBatch.getRecordCount() > 0) {
      ICursor batchCursor = previousBatch.createCursor(CursorType.readOnly, 0);
      Record record = batchCursor.getCurrentRecord();
      batchCursor.moveLast();
      bookmark = getRecordKey(record);
    }
    return bookmark;
  }

  private int getRowsetLastKey(IRowset rowset2) throws ReportSDKException {
    return getLastKeyFromBatch(rowset2, -1);
  }

  /**
   * Returns -1 unless the last data field is the record-key special field. Any out-of-range index,
   * including -1 and Integer.MAX_VALUE, selects the last batch.
   */
  private int getLastKeyFromBatch(IRowset rowset2, int batchIndex) throws ReportSDKException {
    IRowsetMetaData md = rowset2.getMetaData();
    Fields datafields = md.getDataFields();
    int cc = datafields.size();
    if (cc <= 0) {
      return -1;
    }
    IField field = datafields.getField(cc - 1);
    ISpecialField sfield;
    try {
      // A field that is not a special field fails this cast with ClassCastException and yields -1.
      sfield = (ISpecialField) field;
    }
    catch (Exception e) {
      return -1;
    }
    // 0 is the record key special type
    if (sfield.getSpecialType().value() != SpecialFieldType._recordKey) {
      return -1;
    }
    RecordBatches batches = rowset2.getRecordBatches();
    if (batches == null) {
      return -1;
    }
    int maxBatch = batches.size();
    if (maxBatch <= 0) {
      return -1;
    }

    if (batchIndex < 0 || batchIndex >= maxBatch) {
      // if batchIndex is Integer.MAX_VALUE, it is normalized to the
      // last batch.
      batchIndex = maxBatch - 1;
    }

    IRecordBatch batch = batches.getRecordBatch(batchIndex);
    if (batch == null) {
      return -1;
    }
    return getBatchLastKey(batch);
  }

  /**
   * With addrecordkey the data fields are cloned before the key field is appended, so the caller's
   * metadata keeps its fields. Otherwise md is sent as given. lastRecordKey becomes the previous
   * bookmark, and -1 starts at the beginning.
   */
  private RowsetRequest buildRowsetRequest(IGroupPath theGroupPath, IRowsetMetaData md, boolean addrecordkey, int lastRecordKey, int batchsize) {
    RowsetRequest request = new RowsetRequest();

    IRowsetMetaData newMD = null;
    Fields datafields = md.getDataFields();
    if (addrecordkey) {
      // we add the recordkey to the metadata before
      // giving it
      newMD = new RowsetMetaData();
      Fields newfields = (Fields) datafields.clone(false);
      newMD.setDataFields(newfields);
      newfields.add(recordKeyField);
    }
    else {
      newMD = md;
    }
    request.setMetaData(newMD);

    if (theGroupPath == null) {
      request.setGroupPath(defaultGroupPath);
    }
    else {
      request.setGroupPath(theGroupPath);
    }

    request.setRowsetMaxRecords(maxRecords);
    request.setMaxNumOfRecords(maxRecords);
    request.setBatchSize(batchsize);
    request.setPreviousBookmark(lastRecordKey);
    // Parameter values are applied after every other setting.
    host.applyParameterFields(request);

    return request;
  }

  /**
   * Builds a request for record keys only, between previousbookmark and bookmark. It uses
   * rowsetBatchSize, not the rowset's own batch size. Returns fetch mode 0 for the report rowset
   * and 2 for a group rowset.
   */
  private int buildBookmarkRequest(IGroupPath groupPath, int previousbookmark, int bookmark, RowsetRequest request) {
    // building a request that has one field only
    // the recordkey field.
    IRowsetMetaData md = new RowsetMetaData();
    md.getDataFields().add(recordKeyField);
    if (groupPath == null) {
      request.setGroupPath(defaultGroupPath);
    }
    else {
      request.setGroupPath(groupPath);
    }
    request.setMetaData(md);
    request.setRowsetMaxRecords(maxRecords);
    request.setMaxNumOfRecords(maxRecords);
    request.setBatchSize(rowsetBatchSize);
    request.setPreviousBookmark(previousbookmark);
    request.setNextBookmark(bookmark);
    host.applyParameterFields(request);

    return groupPath == null ? 0 : 2;
  }

  private int getRecordKey(Record record) {
    int recordkey = -1;
    int nFields = record.size();
    if (nFields <= 0) {
      return recordkey;
    }
    Object keyobj = record.getValue(nFields - 1);
    // Returns -1 for an empty record or a non-numeric key; intValue truncates wider numbers.
    if (keyobj instanceof Number) {
      recordkey = ((Number) keyobj).intValue();
    }
    return recordkey;
  }

  /**
   * @param groupPath
   *            Can be <code>null</code> which means report rowset.
   * @param md
   *            If <code>null</code>, will be set to default metadata for groupPath.
   * @param monitor
   * @throws ReportSDKException
   */
  public IRowset getRowset(IGroupPath groupPath, IRowsetMetaData md, Object monitor) throws ReportSDKException {
    // Always fetches from the start (previous bookmark -1) with the record key appended. Any
    // nonzero result code throws.
    IRowset rowset = null;
    groupPath = normalizeGroupPath(groupPath);
    // Set to default metadata, if necessary.
    if (md == null) {
      md = host.getDefaultMetaData(groupPath);
    }
    int fetchmode = groupPath == null ? 1 : 3;
    RowsetRequest request = buildRowsetRequest(groupPath, md, true, -1, rowsetBatchSize);
    ResultInfo resultInfo = host.performFetchRowsetRequest(request, fetchmode, monitor);

    rowset = handleResultRowset(resultInfo, groupPath, request.getMetaData());

    // recalculate the first record key
    RecordBatches batches = rowset.getRecordBatches();
    if (batches != null && batches.size() > 0) {
      IRecordBatch batch = batches.getRecordBatch(0);
      // Consecutive-key arithmetic in findRecordIndex and ensureRecordFetched is relative to this
      // key.
      rowset.setFirstRecordKey(batch.getFirstRecordKey());
    }

    host.fireOnRowsetBatchChanged(groupPath, rowset);

    return rowset;
  }

  /**
   * Returns true when this call added batches and the last one is full. Example: batch size 100
   * with 100 records in the last batch gives true; 40 gives false. The first call creates the
   * rowset and copies batch size, metadata, total and key flag from the result.
   */
  boolean fetchSearchResults(RowsetSource rowsetSource) throws ReportSDKException {
    RowsetRequest request = rowsetSource.getRequest();
    int requestType = rowsetSource.getRequestType();
    IRowset rowset = rowsetSource.getRowset();

    int batchStartIndex = 0;
    boolean bUninitialized = false;
    if (rowset == null) {
      rowset = new Rowset();
      rowset.setBatchSize(request.getBatchSize());
      request.setPreviousBookmark(-1);
      bUninitialized = true;
    }
    else {
      // Later calls continue after the last key held and append after the existing batches.
      request.setPreviousBookmark(getLastKeyFromBatch(rowset, -1));
      batchStartIndex = rowset.getRecordBatches().size();
    }
    ResultInfo resultInfo;
    resultInfo = host.performFetchSearchResultRequest(request, requestType);
    IRowset rowset2 = mergeResultBatches(resultInfo, rowset, batchStartIndex);
    if (bUninitialized) {
      IRowset srcRowset = (IRowset) resultInfo.getResultObj();
      rowset2.setMetaData(rowsetSource.getRequest().getMetaData());
      if (srcRowset != null) {
        rowset2.setBatchSize(srcRowset.getBatchSize());
        // A total already set during the merge is kept; only -1 is overwritten.
        if (rowset2.getTotalRecordCount() == -1) {
          rowset2.setTotalRecordCount(srcRowset.getTotalRecordCount());
        }
        rowset2.setIsRecordKeyConsecutive(srcRowset.getIsRecordKeyConsecutive());
      }
    }

    int batchSize = rowset2.getBatchSize();
    RecordBatches batches = rowset2.getRecordBatches();
    int batchCount = batches.size();

    int lastBatchRecCount = 0;

    if (batchCount > 0) {
      IRecordBatch lastBatch = batches.getRecordBatch(batchCount - 1);
      lastBatchRecCount = lastBatch.getRecordCount();
      if (bUninitialized) {
        IRecordBatch firstBatch = batches.getRecordBatch(0);
        rowset2.setFirstRecordKey(firstBatch.getFirstRecordKey());
      }
    }
    boolean bMoreRecords = (batchCount != batchStartIndex) && (lastBatchRecCount >= batchSize);
    rowsetSource.setRowset(rowset2);

    return bMoreRecords;
  }

  /**
   * Overwrites batches from batchStartIndex on and throws unless the result code succeeded.
   * Example: 2 existing batches, start 5, 2 fetched: indices 2..6 get the placeholder, then 5 and
   * 6 are replaced. An empty result marks the total as known.
   */
  private IRowset mergeResultBatches(ResultInfo resultInfo, IRowset rowset, int batchStartIndex) throws ReportSDKException {
    if (!ResultCode.SUCCEEDED(resultInfo.getResultCode())) {
      ResultErrorHandler.throwError(resultInfo, host.getProductLocale());
    }
    IRowset srcRowset = (IRowset) resultInfo.getResultObj();
    if (srcRowset != null) {
      IRowset Rowset2 = rowset;
      RecordBatches rowset2Batches = Rowset2.getRecordBatches();
      int rowset2CurSize = rowset2Batches.size();
      RecordBatches srcBatches = srcRowset.getRecordBatches();
      int srcCurSize = srcBatches.size();
      if (srcCurSize > 0 && batchStartIndex + srcCurSize > rowset2CurSize) {
        for (int jj = rowset2CurSize; jj < batchStartIndex + srcCurSize; jj++) {
          rowset2Batches.add(initialBatch);
        }
      }
      IRecordBatch srcBatch = null;
      for (int jj = 0; jj < srcCurSize; jj++) {
        srcBatch = srcBatches.getRecordBatch(jj);
        rowset2Batches.set(batchStartIndex + jj, srcBatch);
      }
      updateTotalRecordCount(Rowset2, srcCurSize == 0);
    }
    return rowset;
  }

  private void appendResultBatches(ResultInfo resultInfo, IGroupPath theGroupPath, IRowset rowset, int maxRecords2, boolean addrecordkey)
      throws ReportSDKException {
    // A null result adds nothing; batches are appended after the existing ones.
    if (resultInfo != null) {
      if (ResultCode.FAILED(resultInfo.getResultCode())) {
        ResultErrorHandler.throwError(resultInfo, host.getProductLocale());
      }

      IRowset srcRowset = (IRowset) resultInfo.getResultObj();
      if (srcRowset != null) {
        IRowset rowset2 = rowset;

        RecordBatches batches2 = rowset2.getRecordBatches();
        RecordBatches srcBatches = srcRowset.getRecordBatches();
        int nRecordBatches = srcBatches.size();
        for (int ii = 0; ii < nRecordBatches; ii++) {
          IRecordBatch batch = srcBatches.getRecordBatch(ii);
          batches2.add(batch);
        } // for each record batch

        updateTotalRecordCount(rowset2, nRecordBatches == 0);
      }
    }
  }

  /**
   * Returns the result's own rowset, or null. Any nonzero result code throws.
   */
  private IRowset handleResultRowset(ResultInfo resultInfo, IGroupPath theGroupPath, IRowsetMetaData md) throws ReportSDKException {
    IRowset cap = null;
    if (resultInfo != null) {
      if (resultInfo.getResultCode() != 0) {
        ResultErrorHandler.throwError(resultInfo, host.getProductLocale());
      }

      cap = (IRowset) resultInfo.getResultObj();
      if (cap != null) {
        // if rowset is consecutive and it returns a empty rowset then it should be because we
        // reached the end of file.
        updateTotalRecordCount(cap, cap.getRecordBatches().size() == 0);
      }
    }
    return cap;
  }

  /**
   * No request is made when the total is already known. The request asks for keys only, with
   * Integer.MAX_VALUE as previous bookmark, and the total is copied from the result.
   */
  private void fetchTotalRecordCount(IGroupPath groupPath, IRowset rowset2, Object monitor) throws ReportSDKException {
    if (rowset2 == null) {
      throw new NullPointerException();
    }
    if (rowset2.getIsTotalRecordKnown()) {
      return;
    }
    RowsetRequest request = new RowsetRequest();

    int fetchMode = buildBookmarkRequest(groupPath, Integer.MAX_VALUE, -1, request);

    ResultInfo resultInfo = host.performFetchRowsetRequest(request, fetchMode, monitor);
    IRowset cap = null;
    if (resultInfo != null) {
      if (ResultCode.FAILED(resultInfo.getResultCode())) {
        ResultErrorHandler.throwError(resultInfo, host.getProductLocale());
      }
      cap = (IRowset) resultInfo.getResultObj();
      if (cap != null) {
        rowset2.setTotalRecordCount(cap.getTotalRecordCount());
      }
    }
  }

  IGroupPath normalizeGroupPath(IGroupPath theGroupPath) {
    if (theGroupPath != null) {
      // convert group paths into null, when it is a group path
      // but it doesn't have a group path.
      if (theGroupPath.size() == 0) {
        theGroupPath = null;
      }
    }
    return theGroupPath;
  }

  /**
   * Integer.MAX_VALUE asks for the last batch, with maxRecords as the record cap.
   */
  private int ensureBatchesLoaded(IGroupPath theGroupPath, IRowset rowset, int batchIndex, Object monitor) throws ReportSDKException {
    int fetchedbatchindex = -1;
    boolean getlastbatch = batchIndex == Integer.MAX_VALUE;
    int batchsize = rowset.getBatchSize();
    int existingbatchcount = rowset.getRecordBatches().size();
    RecordBatches batches = rowset.getRecordBatches();

    int totalrecsize = getlastbatch ? maxRecords : (batchIndex - existingbatchcount) * batchsize;

    // nothing to fetch when the requested batch is within reach
    if (!getlastbatch && totalrecsize <= 0) {
      fetchedbatchindex = batchIndex;
    }
    else {
      int lastRecordKey = getRowsetLastKey(rowset);
      RowsetRequest request = new RowsetRequest();
      // Asks for keys only, continuing after the last key held.
      int fetchMode = buildBookmarkRequest(theGroupPath, lastRecordKey, -1, request);
      request.setRowsetMaxRecords(totalrecsize);

      ResultInfo result = host.performFetchRowsetRequest(request, fetchMode, monitor);
      appendResultBatches(result, theGroupPath, rowset, totalrecsize, false);
      int batchcount = rowset.getRecordBatches().size();
      // Returns the requested index when it now exists. Otherwise it returns the last batch index,
      // which is -1 when there are no batches.
      if (!getlastbatch && batchcount > batchIndex) {
        fetchedbatchindex = batchIndex;
      }
      else {
        fetchedbatchindex = batchcount - 1;
      }
    }

    return fetchedbatchindex;
  }
}
