package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ITableLink;

/**
 * Adds a copy of a table link to the database at a position (-1 appends).
 */
public class AddTableLinkCommand extends ControllerCommand
{
    void setTableLink(int index, ITableLink link)
    {
        setItem(index, link);
    }

    public void execute()
    {
        database().insertTableLink(getIndex(), (ITableLink)getItem());
    }
}
