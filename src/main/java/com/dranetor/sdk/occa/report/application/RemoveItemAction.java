package com.dranetor.sdk.occa.report.application;

/**
 * Removes the filter item at a position.
 */
public class RemoveItemAction extends FilterAction
{
    public void execute()
    {
        getFilterController().removeItemAt(getFilterType(), getIndex());
    }
}
