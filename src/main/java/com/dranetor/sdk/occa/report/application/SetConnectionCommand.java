package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Replaces a connection: the tables whose connection info matches the old one get a copy of the new one, and the cached connection infos of the controller are dropped so that they are fetched again.
 */
public class SetConnectionCommand extends ControllerCommand
{
    void setConnections(IConnectionInfo oldConnection, IConnectionInfo newConnection)
    {
        arguments.put("Old", oldConnection);
        arguments.put("New", newConnection);
    }

    public void execute()
    {
        IConnectionInfo oldConnection = (IConnectionInfo)arguments.get("Old");
        IConnectionInfo newConnection = (IConnectionInfo)arguments.get("New");
        Tables tables = database().getDatabase().getTables();
        for (int i = 0; oldConnection != null && i < tables.size(); i++)
        {
            ITable table = tables.getTable(i);
            if (oldConnection.isMatch(table.getConnectionInfo(), false))
                table.setConnectionInfo((IConnectionInfo)((IClone)newConnection).clone(true));
        }
        database().clearConnectionInfoCache();
    }
}
