package com.dranetor.sdk.occa.report.data;

/**
 * Tables with their rows, handed to the server as a data source.
 */
public interface IDataSet
{
    Tables getTables();

    void setTables(Tables tables);

    void setRowsets(Rowsets rowsets);
}
