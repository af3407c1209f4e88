package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ITable;

/**
 * Adds a copy of a table to the database at a position (-1 appends).
 */
public class AddTableCommand extends ControllerCommand
{
    void setTable(int index, ITable table)
    {
        setItem(index, table);
    }

    public void execute()
    {
        database().insertTable(getIndex(), (ITable)getItem());
    }
}
