/*
 * Gives the options of a group tree node as fixed shared instances, each with an int code and a
 * text name, and turns either form back into the instance.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Options of a group tree node.
 */
public final class TotallerNodeOptions
{
    /**
     * The only defined code; from_int and from_string accept nothing else.
     */
    public static final int _isLeafNode = 1;

    public static final TotallerNodeOptions isLeafNode = new TotallerNodeOptions(_isLeafNode);

    private int index = 0;

    private TotallerNodeOptions(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final TotallerNodeOptions from_int(int i)
    {
        switch (i)
        {
            case _isLeafNode: return isLeafNode;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final TotallerNodeOptions from_string(String s)
    {
        // Null text gives a null option rather than an exception, unlike unknown text.
        if (s == null) { return null; }
        else if (s.equals("IsLeafNode")) { return isLeafNode; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _isLeafNode: return "IsLeafNode";
            // Not reached by the single instance this class builds, whose index is 1.
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
