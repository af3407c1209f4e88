/*
 * A closed set of display types for parameter default values, held as singleton instances behind a
 * private constructor so that instances can be compared by identity. Each instance maps to an
 * integer code through value() and to a text through toString(), and from_int and from_string map
 * back. Only one type exists here, with code 0.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * How the default values of a parameter field are shown.
 */
public final class ParameterDefaultValueDisplayType
{
    public static final int _displayDescriptionAndValue = 0;

    public static final ParameterDefaultValueDisplayType displayDescriptionAndValue = new ParameterDefaultValueDisplayType(_displayDescriptionAndValue);

    /**
     * Code of this instance, set once by the constructor.
     */
    private int index = 0;

    private ParameterDefaultValueDisplayType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final ParameterDefaultValueDisplayType from_int(int i)
    {
        switch (i)
        {
            case _displayDescriptionAndValue: return displayDescriptionAndValue;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final ParameterDefaultValueDisplayType from_string(String s)
    {
        // Matching is exact and case-sensitive, and a null argument throws NullPointerException
        // from equals.
        if (s.equals("DisplayDescriptionAndValue")) { return displayDescriptionAndValue; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _displayDescriptionAndValue: return "DisplayDescriptionAndValue";
            // Not reached by instances made here, since the only constructor call passes 0.
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
