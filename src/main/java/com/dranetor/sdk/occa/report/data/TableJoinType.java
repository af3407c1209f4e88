/*
 * Join types for a table link, with a single type: the equal join, code 0, named EqualJoinType.
 * The private constructor keeps equalJoinType the only instance, so it can be compared with ==.
 * from_int and from_string map a code or a name back to that constant.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Join types of a table link.
 */
public final class TableJoinType
{
    public static final int _equalJoinType = 0;

    public static final TableJoinType equalJoinType = new TableJoinType(_equalJoinType);

    private int index = 0;

    private TableJoinType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final TableJoinType from_int(int i)
    {
        switch (i)
        {
            case _equalJoinType: return equalJoinType;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final TableJoinType from_string(String s)
    {
        // Null gives null here, while any other unknown text throws.
        if (s == null) { return null; }
        else if (s.equals("EqualJoinType")) { return equalJoinType; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        // Returns the name from_string accepts, so the text round-trips; the null branch cannot be
        // reached by the one constant.
        switch (index)
        {
            case _equalJoinType: return "EqualJoinType";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
