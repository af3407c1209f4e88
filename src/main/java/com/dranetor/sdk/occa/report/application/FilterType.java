/*
 * Encodes which filter a controller works on as five shared instances with the int codes 0 to 4.
 * FilterAction stores value() in its arguments and turns it back with from_int. Since from_int
 * hands back these same instances, they can be compared with ==.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Which filter of the data definition a filter controller works on.
 */
public final class FilterType
{
    public static final int _RECORD = 0;
    public static final int _GROUP = 1;
    public static final int _SAVED_DATA = 2;
    public static final int _VIEW_TIME = 3;
    public static final int _STANDALONE = 4;

    public static final FilterType RECORD = new FilterType(_RECORD);
    public static final FilterType GROUP = new FilterType(_GROUP);
    public static final FilterType SAVED_DATA = new FilterType(_SAVED_DATA);
    public static final FilterType VIEW_TIME = new FilterType(_VIEW_TIME);
    public static final FilterType STANDALONE = new FilterType(_STANDALONE);

    /**
     * Only the private constructor sets it, so it always holds one of the five codes.
     */
    private int index = 0;

    private FilterType(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final FilterType from_int(int i)
    {
        switch (i)
        {
            case _RECORD: return RECORD;
            case _GROUP: return GROUP;
            case _SAVED_DATA: return SAVED_DATA;
            case _VIEW_TIME: return VIEW_TIME;
            case _STANDALONE: return STANDALONE;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public int value()
    {
        return index;
    }

    public String toString()
    {
        // The text differs from the constant names: SAVED_DATA gives "SavedData" and VIEW_TIME
        // gives "ViewTime".
        switch (index)
        {
            case _RECORD: return "Record";
            case _GROUP: return "Group";
            case _SAVED_DATA: return "SavedData";
            case _VIEW_TIME: return "ViewTime";
            case _STANDALONE: return "Standalone";
            default: throw new IndexOutOfBoundsException();
        }
    }
}
