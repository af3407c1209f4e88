package com.dranetor.sdk.occa.report.application;

/**
 * Moves a sort from one position to another.
 */
public class SortMoveOperation extends ControllerCommand
{
    void setMove(int from, int to)
    {
        setIndices(from, to);
    }

    public void execute()
    {
        dataDef().getSortController().relocateSort(getIndex(), getTo());
    }
}
