package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.RowsetUtil;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.Values;

import java.util.HashMap;
import java.util.Map;

/**
 * Browse rowsets of the rowset controller, kept by field (formula form) and by table (alias).
 */
class RowsetCache
{
    private Map fieldRowsets = new HashMap();
    private Map tableRowsets = new HashMap();
    private int batchSize = 100;

    void clear()
    {
        fieldRowsets.clear();
        tableRowsets.clear();
    }

    boolean containsField(IField field)
    {
        return fieldRowsets.containsKey(field.getFormulaForm());
    }

    boolean containsTable(ITable table)
    {
        return tableRowsets.containsKey(table.getAlias());
    }

    int getBatchSize()
    {
        return batchSize;
    }

    void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }

    /** Each field of the list gets the rowset that holds its values. */
    void putFieldsRowset(Fields fields, IRowset rowset)
    {
        for (int i = 0; i < fields.size(); i++)
            fieldRowsets.put(fields.getField(i).getFormulaForm(), rowset);
    }

    void putTableRowset(ITable table, IRowset rowset)
    {
        tableRowsets.put(table.getAlias(), rowset);
    }

    /** At most max values of the field, distinct ones only when distinct is true. */
    Values getFieldValues(IField field, boolean distinct, int max)
    {
        IRowset rowset = (IRowset) fieldRowsets.get(field.getFormulaForm());
        Values values = RowsetUtil.gatherFieldValues(rowset, RowsetUtil.findField(rowset, field), max);
        return distinct ? RowsetUtil.distinctFieldValues(values) : values;
    }

    /** At most max records of the table, in batch order. */
    Records getTableRecords(ITable table, int max)
    {
        Records records = new Records();
        RecordBatches batches = ((IRowset) tableRowsets.get(table.getAlias())).getRecordBatches();
        for (int i = 0; i < batches.size(); i++)
        {
            RecordBatch batch = (RecordBatch) batches.get(i);
            for (int j = 0; j < batch.getRecordCount() && records.size() < max; j++)
                records.add(batch.getRecord(j));
        }
        return records;
    }
}
