/*
 * Declares a rowset's column metadata, its rows grouped into record batches, the batch size, the
 * first record key, the total count with a flag saying whether it is known, and whether keys are
 * consecutive.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Rows of a report fetched in record batches.
 */
public interface IRowset
{
    IRowsetMetaData getMetaData();

    void setMetaData(IRowsetMetaData metaData);

    RecordBatches getRecordBatches();

    int getBatchSize();

    void setBatchSize(int size);

    int getFirstRecordKey();

    void setFirstRecordKey(int key);

    int getTotalRecordCount();

    void setTotalRecordCount(int count);

    boolean getIsTotalRecordKnown();

    boolean getIsRecordKeyConsecutive();

    void setIsRecordKeyConsecutive(boolean consecutive);
}
