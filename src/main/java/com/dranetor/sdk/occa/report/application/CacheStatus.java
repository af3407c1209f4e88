/*
 * Enumeration of four cache states, each a shared instance with an int code from 0 to 3. from_int
 * and value() convert between code and instance, and toString returns a display name. The private
 * constructor limits instances to these four, so identity comparison is enough.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * State change of the rowset cache that a rowset event reports.
 */
public final class CacheStatus
{
    public static final int _RESET = 0;
    public static final int _REFRESHING = 1;
    public static final int _REFRESH = 2;
    public static final int _CHANGED = 3;

    public static final CacheStatus RESET = new CacheStatus(_RESET);
    public static final CacheStatus REFRESHING = new CacheStatus(_REFRESHING);
    public static final CacheStatus REFRESH = new CacheStatus(_REFRESH);
    public static final CacheStatus CHANGED = new CacheStatus(_CHANGED);

    /**
     * The code of the instance; value() and both switches read it.
     */
    private int index = 0;

    private CacheStatus(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final CacheStatus from_int(int i)
    {
        switch (i)
        {
            case _RESET: return RESET;
            case _REFRESHING: return REFRESHING;
            case _REFRESH: return REFRESH;
            case _CHANGED: return CHANGED;
            // Codes below 0 or above 3 throw.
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
            case _RESET: return "Reset";
            case _REFRESHING: return "Refreshing";
            case _REFRESH: return "Refresh";
            case _CHANGED: return "Changed";
            default: throw new IndexOutOfBoundsException();
        }
    }
}
