package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Values;

/**
 * Reads the values of one column of a rowset that the client holds.
 */
public final class RowsetUtil
{
    private RowsetUtil()
    {
    }

    /**
     * The column of the field in the rowset's metadata, matched by formula form, or -1.
     */
    public static int findField(IRowset rowset, IField field)
    {
        if (rowset == null || field == null || rowset.getMetaData() == null)
        {
            return -1;
        }
        Fields fields = rowset.getMetaData().getDataFields();
        for (int i = 0; fields != null && i < fields.size(); i++)
        {
            if (DataDefinitionHelper.areEqualFields(fields.getField(i), field))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The values of one column, in record order, at most maxValues of them (all when maxValues is not
     * positive). A column of -1 or no rowset gives no values.
     */
    public static Values gatherFieldValues(IRowset rowset, int column, int maxValues)
    {
        Values values = new Values();
        if (rowset == null || column < 0 || rowset.getRecordBatches() == null)
        {
            return values;
        }
        RecordBatches batches = rowset.getRecordBatches();
        for (int i = 0; i < batches.size(); i++)
        {
            RecordBatch batch = (RecordBatch)batches.get(i);
            for (int j = 0; j < batch.getRecordCount(); j++)
            {
                if (maxValues > 0 && values.size() >= maxValues)
                {
                    return values;
                }
                Record record = batch.getRecord(j);
                values.add(column < record.size() ? record.getValue(column) : null);
            }
        }
        return values;
    }

    /**
     * The values without repeats, each kept at its first place.
     */
    public static Values distinctFieldValues(Values values)
    {
        Values distinct = new Values();
        for (int i = 0; values != null && i < values.size(); i++)
        {
            Object value = values.get(i);
            if (!distinct.contains(value))
            {
                distinct.add(value);
            }
        }
        return distinct;
    }
}
