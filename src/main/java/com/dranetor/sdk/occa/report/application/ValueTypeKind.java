/*
 * Typed enumeration of five data definition item kinds with codes 0 to 4. Each kind is backed by
 * one shared instance, so comparison with == is valid. from_int maps a code to its instance and
 * value() returns the code.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Kind of data definition item a field change command carries.
 */
public final class ValueTypeKind
{
    public static final int _VALUE = 0;
    public static final int _resultField = 1;
    public static final int _group = 2;
    public static final int _SORT = 3;
    public static final int _FILTER = 4;

    public static final ValueTypeKind VALUE = new ValueTypeKind(_VALUE);
    public static final ValueTypeKind resultField = new ValueTypeKind(_resultField);
    public static final ValueTypeKind group = new ValueTypeKind(_group);
    public static final ValueTypeKind SORT = new ValueTypeKind(_SORT);
    public static final ValueTypeKind FILTER = new ValueTypeKind(_FILTER);

    private int index = 0;

    /**
     * Private, so the five static instances are the only ones that exist.
     */
    private ValueTypeKind(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final ValueTypeKind from_int(int i)
    {
        // Example: from_int(3) returns SORT, whose toString gives "Sort". from_int(5) or
        // from_int(-1) throws.
        switch (i)
        {
            case _VALUE: return VALUE;
            case _resultField: return resultField;
            case _group: return group;
            case _SORT: return SORT;
            case _FILTER: return FILTER;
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
            case _VALUE: return "Value";
            case _resultField: return "ResultField";
            case _group: return "Group";
            case _SORT: return "Sort";
            case _FILTER: return "Filter";
            // Cannot be reached, because the constructor is only called with the codes 0 to 4.
            default: throw new IndexOutOfBoundsException();
        }
    }
}
