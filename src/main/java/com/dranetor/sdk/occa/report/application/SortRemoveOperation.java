/*
 * Stores a sort index; on execute, the data definition's sort controller discards that sort.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Removes the sort at a position.
 */
public class SortRemoveOperation extends ControllerCommand
{
    void setSortIndexToRemove(int index)
    {
        setIndex(index);
    }

    public void execute()
    {
        dataDef().getSortController().discardSort(getIndex());
    }
}
