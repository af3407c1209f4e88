package com.dranetor.sdk.occa.report.data;

/**
 * Origin of a parameter field; 0 is a report parameter.
 */
public final class ParameterFieldType
{
    public static final int _reportParameter = 0;

    public static final ParameterFieldType reportParameter = new ParameterFieldType(_reportParameter);

    private int index = 0;

    private ParameterFieldType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final ParameterFieldType from_int(int i)
    {
        switch (i)
        {
            case _reportParameter: return reportParameter;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final ParameterFieldType from_string(String s)
    {
        if (s.equals("ReportParameter")) { return reportParameter; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _reportParameter: return "ReportParameter";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
