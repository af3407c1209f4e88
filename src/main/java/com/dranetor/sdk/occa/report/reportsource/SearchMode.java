/*
 * Two-valued direction type with one shared instance per code, so instances compare with ==;
 * IFindTextRequestContext hands one out.
 */
package com.dranetor.sdk.occa.report.reportsource;

/**
 * Direction of a text search.
 */
public final class SearchMode
{
    public static final int _forward = 0;
    public static final int _backward = 1;

    public static final SearchMode forward = new SearchMode(_forward);
    public static final SearchMode backward = new SearchMode(_backward);

    private int index = 0;

    private SearchMode(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final SearchMode from_int(int i)
    {
        // Only 0 and 1 map; for example from_int(1) returns backward and from_int(2) throws.
        switch (i)
        {
            case _forward: return forward;
            case _backward: return backward;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        // The null default can't be reached, as the private constructor is only given 0 or 1.
        switch (index)
        {
            case _forward: return "Forward";
            case _backward: return "Backward";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
