package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilter;

/**
 * Copies a changed filter into the filter of its type.
 */
public class ModifyFilterAction extends FilterAction
{
    void setNewFilter(int index, IFilter filter)
    {
        setItem(index, filter);
    }

    public void execute()
    {
        getFilterController().syncFilter(getFilterType(), (IFilter)getItem());
    }
}
