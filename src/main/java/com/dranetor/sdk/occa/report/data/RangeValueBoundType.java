package com.dranetor.sdk.occa.report.data;

/**
 * How a bound of a range value is included.
 */
public final class RangeValueBoundType
{
    private int index = 0;

    private RangeValueBoundType(int val)
    {
        index = val;
    }

    public int value()
    {
        return index;
    }
}
