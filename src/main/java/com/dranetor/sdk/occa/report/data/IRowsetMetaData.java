package com.dranetor.sdk.occa.report.data;

/**
 * The fields of the columns of a rowset.
 */
public interface IRowsetMetaData
{
    Fields getDataFields();

    void setDataFields(Fields fields);
}
