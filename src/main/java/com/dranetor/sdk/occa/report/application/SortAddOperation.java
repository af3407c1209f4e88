package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a copy of a sort at a position (-1 appends).
 */
public class SortAddOperation extends ControllerCommand
{
    void setSortToAdd(int index, ISort sort)
    {
        setItem(index, sort);
    }

    public void execute() throws ReportSDKException
    {
        resultIndex = dataDef().getSortController().addCopy(getIndex(), (ISort)getItem());
    }
}
