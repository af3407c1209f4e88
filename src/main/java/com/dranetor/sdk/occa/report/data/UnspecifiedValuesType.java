package com.dranetor.sdk.occa.report.data;

/**
 * Handling of the values that match no specified group filter.
 */
public final class UnspecifiedValuesType
{
    public static final int _mergeValues = 0;

    public static final UnspecifiedValuesType mergeValues = new UnspecifiedValuesType(_mergeValues);

    private int index = 0;

    private UnspecifiedValuesType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final UnspecifiedValuesType from_int(int i)
    {
        switch (i)
        {
            case _mergeValues: return mergeValues;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final UnspecifiedValuesType from_string(String s)
    {
        if (s.equals("MergeValues")) { return mergeValues; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _mergeValues: return "MergeValues";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
