package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Moves the table of an alias to the location of another table: its connection info and, if it has one, its name.
 */
public class SetTableLocationCommand extends ControllerCommand
{
    void setTables(ITable oldTable, ITable newTable)
    {
        arguments.put("Alias", oldTable.getAlias());
        arguments.put("Item", newTable);
    }

    public void execute()
    {
        ITable table = database().getTable2(database().getDatabase().getTables().findByAlias((String)arguments.get("Alias")));
        ITable location = (ITable)getItem();
        table.setConnectionInfo((IConnectionInfo)((IClone)location.getConnectionInfo()).clone(true));
        if (location.getName() != null)
            table.setName(location.getName());
    }
}
