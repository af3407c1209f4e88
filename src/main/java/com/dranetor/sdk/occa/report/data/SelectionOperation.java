package com.dranetor.sdk.occa.report.data;

/**
 * Comparison of a field range filter item.
 */
public final class SelectionOperation
{
    private int index = 0;

    private SelectionOperation(int val)
    {
        index = val;
    }

    public int value()
    {
        return index;
    }
}
