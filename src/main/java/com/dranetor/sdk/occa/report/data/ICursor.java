package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A cursor over the records of a rowset or record batch.
 */
public interface ICursor
{
    void addNew();

    void delete();

    Record getCurrentRecord();

    int getCurrentRecordNumber() throws ReportSDKException;

    boolean getIsTotalRecordKnown();

    int getRecordCount(FetchedRecordCountInfo info);

    IRowset getRowset() throws ReportSDKException;

    boolean isEOF() throws ReportSDKException;

    void moveFirst() throws ReportSDKException;

    void moveLast() throws ReportSDKException;

    boolean moveNext() throws ReportSDKException;

    boolean movePrevious() throws ReportSDKException;

    boolean moveTo(int index) throws ReportSDKException;

    /** Cursors that keep no group path do not support this. */
    default IGroupPath getGroupPath()
    {
        throw new UnsupportedOperationException();
    }

    /** Cursors that keep no metadata of their own do not support this. */
    default IRowsetMetaData getMetaData()
    {
        throw new UnsupportedOperationException();
    }

    /** Cursors that cache no batches do not support this. */
    default int getNumOfCachedBatches()
    {
        throw new UnsupportedOperationException();
    }
}
