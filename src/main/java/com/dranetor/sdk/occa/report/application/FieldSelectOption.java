/*
 * Three-valued enumeration of field selection, with codes 0 for NONE, 1 for OWN_ONLY and 2 for
 * ALL, held as shared instances. from_int and value() convert between code and instance, and
 * toString returns the display name.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Which fields a parameter query selects.
 */
public final class FieldSelectOption
{
    public static final int _NONE = 0;
    public static final int _OWN_ONLY = 1;
    public static final int _ALL = 2;

    public static final FieldSelectOption NONE = new FieldSelectOption(_NONE);
    public static final FieldSelectOption OWN_ONLY = new FieldSelectOption(_OWN_ONLY);
    public static final FieldSelectOption ALL = new FieldSelectOption(_ALL);

    /**
     * Set only by the private constructor, so each of the three instances keeps its code for its
     * lifetime.
     */
    private int index = 0;

    private FieldSelectOption(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final FieldSelectOption from_int(int i)
    {
        switch (i)
        {
            case _NONE: return NONE;
            case _OWN_ONLY: return OWN_ONLY;
            case _ALL: return ALL;
            // Any code outside 0..2, such as 3, throws.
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
            case _NONE: return "None";
            case _OWN_ONLY: return "OwnOnly";
            case _ALL: return "All";
            default: throw new IndexOutOfBoundsException();
        }
    }
}
