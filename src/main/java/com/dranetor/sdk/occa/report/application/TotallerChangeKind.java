/*
 * Typed enumeration with a single kind, FETCHED (code 0). from_int and toString throw
 * IndexOutOfBoundsException for any other code.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Change of the totaller tree that a rowset event reports.
 */
public final class TotallerChangeKind
{
    public static final int _FETCHED = 0;

    public static final TotallerChangeKind FETCHED = new TotallerChangeKind(_FETCHED);

    private int index = 0;

    /**
     * Private, so FETCHED is the only instance and can be compared with ==.
     */
    private TotallerChangeKind(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final TotallerChangeKind from_int(int i)
    {
        switch (i)
        {
            case _FETCHED: return FETCHED;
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
            case _FETCHED: return "Fetched";
            // Cannot be reached, because index is always 0.
            default: throw new IndexOutOfBoundsException();
        }
    }
}
