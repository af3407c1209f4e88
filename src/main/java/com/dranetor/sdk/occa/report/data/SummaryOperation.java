package com.dranetor.sdk.occa.report.data;

/**
 * Summary operations; the text is the operation's name in a summary's formula form.
 */
public final class SummaryOperation
{
    public static final int _sum = 0;
    public static final int _count = 6;

    public static final SummaryOperation sum = new SummaryOperation(_sum);
    public static final SummaryOperation count = new SummaryOperation(_count);

    private int index = 0;

    private SummaryOperation(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final SummaryOperation from_int(int i)
    {
        switch (i)
        {
            case _sum: return sum;
            case _count: return count;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final SummaryOperation from_string(String s)
    {
        if (s == null) { return null; }
        else if (s.equals("Sum")) { return sum; }
        else if (s.equals("Count")) { return count; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _sum: return "Sum";
            case _count: return "Count";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
