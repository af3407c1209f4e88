/*
 * A closed set of two sort directions, each with an int code and a text name. The private
 * constructor makes ascendingOrder and descendingOrder the only instances, so callers can compare
 * them with ==. from_int and from_string map codes and names back to those same constants.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Sort directions.
 */
public final class SortDirection
{
    public static final int _ascendingOrder = 0;
    public static final int _descendingOrder = 1;

    public static final SortDirection ascendingOrder = new SortDirection(_ascendingOrder);
    public static final SortDirection descendingOrder = new SortDirection(_descendingOrder);

    private int index = 0;

    private SortDirection(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final SortDirection from_int(int i)
    {
        switch (i)
        {
            case _ascendingOrder: return ascendingOrder;
            case _descendingOrder: return descendingOrder;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final SortDirection from_string(String s)
    {
        // Null gives null here, while unknown text throws.
        if (s == null) { return null; }
        else if (s.equals("AscendingOrder")) { return ascendingOrder; }
        else if (s.equals("DescendingOrder")) { return descendingOrder; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        // Returns the same names that from_string accepts, so the text round-trips; the null
        // branch cannot be reached by the two constants.
        switch (index)
        {
            case _ascendingOrder: return "AscendingOrder";
            case _descendingOrder: return "DescendingOrder";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
