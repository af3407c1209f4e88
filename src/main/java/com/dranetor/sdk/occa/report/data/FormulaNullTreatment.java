/*
 * Enumeration with a single value, asException (code 0). from_int and from_string map the code or
 * the text "AsException" to that shared instance, and value and toString map it back.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * How a formula treats null field values.
 */
public final class FormulaNullTreatment
{
    public static final int _asException = 0;

    public static final FormulaNullTreatment asException = new FormulaNullTreatment(_asException);

    private int index = 0;

    /**
     * Private, so asException is the only instance and instances can be compared with ==.
     */
    private FormulaNullTreatment(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final FormulaNullTreatment from_int(int i)
    {
        switch (i)
        {
            case _asException: return asException;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final FormulaNullTreatment from_string(String s)
    {
        if (s.equals("AsException")) { return asException; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _asException: return "AsException";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
