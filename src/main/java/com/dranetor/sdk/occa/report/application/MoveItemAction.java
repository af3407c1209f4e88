package com.dranetor.sdk.occa.report.application;

/**
 * Moves a filter item from one position to another.
 */
public class MoveItemAction extends FilterAction
{
    public void execute()
    {
        getFilterController().relocateItem(getFilterType(), getIndex(), getTo());
    }
}
