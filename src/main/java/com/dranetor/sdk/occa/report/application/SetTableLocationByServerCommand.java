package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;

/**
 * Moves the table of an alias to another server and database: the table gets a copy of the new connection info.
 */
public class SetTableLocationByServerCommand extends SetTableConnectionCommand
{
    void setLocation(ITable table, IConnectionInfo connectionInfo)
    {
        setConnection(table, connectionInfo);
    }
}
