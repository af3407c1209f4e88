package com.dranetor.sdk.occa.report.data;

/**
 * A batch of consecutive records of a rowset.
 */
public interface IRecordBatch
{
    ICursor createCursor(CursorType type, int index);

    int getFirstRecordKey();

    void setFirstRecordKey(int key);

    int getRecordCount();
}
