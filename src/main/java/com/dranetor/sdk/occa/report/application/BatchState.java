/*
 * Closed set of four batch states, each a shared instance with an int code from 0 to 3. from_int
 * turns a code into its instance, value() returns the code, and toString gives its display name.
 * The constructor is private, so instances can be compared with ==.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * State of one batch of a rowset, as the rowset processor finds it.
 */
public final class BatchState
{
    public static final int _EMPTY = 0;
    public static final int _SINGLE_KEY = 1;
    public static final int _PARTIAL = 2;
    public static final int _COMPLETE = 3;

    public static final BatchState EMPTY = new BatchState(_EMPTY);
    public static final BatchState SINGLE_KEY = new BatchState(_SINGLE_KEY);
    public static final BatchState PARTIAL = new BatchState(_PARTIAL);
    public static final BatchState COMPLETE = new BatchState(_COMPLETE);

    /**
     * Set once in the constructor; value() returns this code and both switches test it.
     */
    private int index = 0;

    private BatchState(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final BatchState from_int(int i)
    {
        switch (i)
        {
            case _EMPTY: return EMPTY;
            case _SINGLE_KEY: return SINGLE_KEY;
            case _PARTIAL: return PARTIAL;
            case _COMPLETE: return COMPLETE;
            // Codes outside 0..3 fail here; for example, from_int(4) throws rather than returning
            // null.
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
            case _EMPTY: return "Empty";
            case _SINGLE_KEY: return "SingleKey";
            case _PARTIAL: return "Partial";
            case _COMPLETE: return "Complete";
            default: throw new IndexOutOfBoundsException();
        }
    }
}
