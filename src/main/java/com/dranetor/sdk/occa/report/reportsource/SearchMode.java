package com.dranetor.sdk.occa.report.reportsource;

/**
 * Direction of a text search.
 */
public final class SearchMode
{
    public static final int _forward = 0;

    public static final SearchMode forward = new SearchMode(_forward);

    private int index = 0;

    private SearchMode(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final SearchMode from_int(int i)
    {
        switch (i)
        {
            case _forward: return forward;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            case _forward: return "Forward";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
