package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilterItem;

/**
 * Copies a changed filter item into the filter item at a position.
 */
public class ModifyItemAction extends FilterAction
{
    public void execute()
    {
        getFilterController().updateItemAt(getFilterType(), getIndex(), (IFilterItem)getItem());
    }
}
