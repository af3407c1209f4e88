package com.dranetor.sdk.occa.report.data;

/**
 * What the default values of a parameter field are sorted by.
 */
public final class ParameterSortMethod
{
    public static final int _basedOnValue = 0;

    public static final ParameterSortMethod basedOnValue = new ParameterSortMethod(_basedOnValue);

    private int index = 0;

    private ParameterSortMethod(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final ParameterSortMethod from_int(int i)
    {
        switch (i)
        {
            case _basedOnValue: return basedOnValue;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final ParameterSortMethod from_string(String s)
    {
        if (s.equals("BasedOnValue")) { return basedOnValue; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _basedOnValue: return "BasedOnValue";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
