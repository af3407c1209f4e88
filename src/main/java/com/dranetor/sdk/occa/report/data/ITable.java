/*
 * Declares a table's name, alias, connection info and data fields; the data fields can be read but
 * not replaced.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * A database table of a report.
 */
public interface ITable
{
    String getName();

    void setName(String name);

    String getAlias();

    void setAlias(String alias);

    IConnectionInfo getConnectionInfo();

    void setConnectionInfo(IConnectionInfo info);

    Fields getDataFields();
}
