package com.dranetor.sdk.occa.report.data;

/**
 * A connection of the connection directory, with the tables it offers.
 */
public interface IConnection
{
    Tables getTables();

    boolean getTablesFetched();
}
