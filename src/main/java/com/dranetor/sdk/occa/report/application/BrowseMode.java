/*
 * Two-valued enumeration with codes 0 (FIELD) and 1 (TABLE). from_int maps a code to its shared
 * instance and value() maps back, so from_int(m.value()) == m holds for either constant.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * What a browse-values event was fetched for: one field or a table.
 */
public final class BrowseMode
{
    public static final int _FIELD = 0;
    public static final int _TABLE = 1;

    public static final BrowseMode FIELD = new BrowseMode(_FIELD);
    public static final BrowseMode TABLE = new BrowseMode(_TABLE);

    private int index = 0;

    private BrowseMode(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final BrowseMode from_int(int i)
    {
        switch (i)
        {
            case _FIELD: return FIELD;
            case _TABLE: return TABLE;
            // Any other code, such as 2, throws instead of yielding an instance.
            default: throw new IndexOutOfBoundsException();
        }
    }

    public int value()
    {
        return index;
    }

    public String toString()
    {
        switch (index)
        {
            case _FIELD: return "Field";
            case _TABLE: return "Table";
            default: throw new IndexOutOfBoundsException();
        }
    }
}
