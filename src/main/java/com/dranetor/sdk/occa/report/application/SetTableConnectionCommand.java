/*
 * Stores the table's alias and a connection info. On execute it finds the table again by that
 * alias and gives it a deep clone of the info.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Gives the table of an alias a copy of a connection info.
 */
public class SetTableConnectionCommand extends ControllerCommand
{
    void setConnection(ITable table, IConnectionInfo connectionInfo)
    {
        arguments.put("Alias", table.getAlias());
        arguments.put("Item", connectionInfo);
    }

    public void execute()
    {
        ITable table = database().getTable2(database().getDatabase().getTables().findByAlias((String)arguments.get("Alias")));
        // The clone means the table does not hold the object kept in the arguments.
        table.setConnectionInfo((IConnectionInfo)((IClone)getItem()).clone(true));
    }
}
