package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a changed sort into the sort at a position.
 */
public class SortModifyOperation extends ControllerCommand
{
    void setSortToModify(int index, ISort sort)
    {
        setItem(index, sort);
    }

    public void execute() throws ReportSDKException
    {
        dataDef().getSortController().updateSortAt(getIndex(), (ISort)getItem());
    }
}
