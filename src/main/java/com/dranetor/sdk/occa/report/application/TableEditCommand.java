package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.ITable;

/**
 * Changes the heading text of a database field or the alias of a table (arguments Index: the table, FieldIndex: the field, Text: the new text).
 */
public class TableEditCommand extends ControllerCommand
{
    /** The old heading is not kept: nothing undoes a command. */
    void setFieldHeading(ITable table, int tableIndex, IDBField field, int fieldIndex, String heading, String oldHeading)
    {
        setIndex(tableIndex);
        arguments.putIntValue("FieldIndex", fieldIndex);
        arguments.putStringValue("Text", heading);
    }

    /** The old alias is not kept: nothing undoes a command. */
    void setTableAlias(ITable table, int tableIndex, String alias, String oldAlias)
    {
        setIndex(tableIndex);
        arguments.putStringValue("Text", alias);
    }

    public void execute()
    {
        String text = arguments.getStringValue("Text");
        if (!arguments.containsKey("FieldIndex"))
        {
            database().renameTable(getIndex(), text);
            return;
        }
        ITable table = database().getTable2(getIndex());
        int fieldIndex = arguments.getIntValue("FieldIndex");
        database().setFieldHeading(table, (IDBField)table.getDataFields().getField(fieldIndex), fieldIndex, text);
    }
}
