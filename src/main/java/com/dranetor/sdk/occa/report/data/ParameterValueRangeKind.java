package com.dranetor.sdk.occa.report.data;

/**
 * Whether a parameter field takes discrete values or ranges.
 */
public final class ParameterValueRangeKind
{
    public static final int _discrete = 1;

    public static final ParameterValueRangeKind discrete = new ParameterValueRangeKind(_discrete);

    private int index = 0;

    private ParameterValueRangeKind(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final ParameterValueRangeKind from_int(int i)
    {
        switch (i)
        {
            case _discrete: return discrete;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final ParameterValueRangeKind from_string(String s)
    {
        if (s.equals("Discrete")) { return discrete; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _discrete: return "Discrete";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
