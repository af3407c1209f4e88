/*
 * Enumeration with a single value, crystal (code 1). from_int and from_string map the code or the
 * text "Crystal" to that shared instance, and value and toString map it back.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Syntax of a formula text.
 */
public final class FormulaSyntax
{
    public static final int _crystal = 1;

    public static final FormulaSyntax crystal = new FormulaSyntax(_crystal);

    private int index = 0;

    /**
     * Private, so crystal is the only instance; FormulaField compares syntaxes with ==.
     */
    private FormulaSyntax(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final FormulaSyntax from_int(int i)
    {
        switch (i)
        {
            case _crystal: return crystal;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final FormulaSyntax from_string(String s)
    {
        if (s.equals("Crystal")) { return crystal; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _crystal: return "Crystal";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
