package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilterItem;

/**
 * Adds a copy of a filter item at a position (-1 appends).
 */
public class AddItemAction extends FilterAction
{
    public void execute()
    {
        resultIndex = getFilterController().addClonedItem(getFilterType(), getIndex(), (IFilterItem)getItem());
    }
}
