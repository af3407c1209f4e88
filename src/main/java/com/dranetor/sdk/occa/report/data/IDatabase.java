package com.dranetor.sdk.occa.report.data;

/**
 * The tables of a report and the links between them.
 */
public interface IDatabase
{
    Tables getTables();

    void setTables(Tables tables);

    TableLinks getTableLinks();

    void setTableLinks(TableLinks links);
}
