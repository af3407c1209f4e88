package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ITableLink;

/**
 * Copies a changed table link into the table link at a position.
 */
public class ReplaceTableLinkCommand extends ControllerCommand
{
    void setTableLink(int index, ITableLink link)
    {
        setItem(index, link);
    }

    public void execute()
    {
        database().updateTableLinkAt(getIndex(), (ITableLink)getItem());
    }
}
