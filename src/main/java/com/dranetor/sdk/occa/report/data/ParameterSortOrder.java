package com.dranetor.sdk.occa.report.data;

/**
 * Sort order of the default values of a parameter field.
 */
public final class ParameterSortOrder
{
    public static final int _noSort = 0;

    public static final ParameterSortOrder noSort = new ParameterSortOrder(_noSort);

    private int index = 0;

    private ParameterSortOrder(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final ParameterSortOrder from_int(int i)
    {
        switch (i)
        {
            case _noSort: return noSort;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final ParameterSortOrder from_string(String s)
    {
        if (s.equals("NoSort")) { return noSort; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _noSort: return "NoSort";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
