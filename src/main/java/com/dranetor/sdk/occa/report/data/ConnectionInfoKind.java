/*
 * A type-safe enumeration of connection kinds: three shared instances with the integer codes 1, 2
 * and 5, which convert from an int or from text and back. The private constructor keeps these the
 * only instances, so kinds can be compared with ==.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Kinds of database connections.
 */
public final class ConnectionInfoKind
{
    public static final int _SQL = 1;
    public static final int _OLAP = 2;
    public static final int _CRQE = 5;

    public static final ConnectionInfoKind SQL = new ConnectionInfoKind(_SQL);
    public static final ConnectionInfoKind OLAP = new ConnectionInfoKind(_OLAP);
    public static final ConnectionInfoKind CRQE = new ConnectionInfoKind(_CRQE);

    private int index = 0;

    private ConnectionInfoKind(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final ConnectionInfoKind from_int(int i)
    {
        // Only the codes 1, 2 and 5 are valid; 3, 4 or any other value throws.
        switch (i)
        {
            case _SQL: return SQL;
            case _OLAP: return OLAP;
            case _CRQE: return CRQE;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final ConnectionInfoKind from_string(String s)
    {
        // A null string gives null rather than an exception. The match is case-sensitive, so "sql"
        // throws.
        if (s == null) { return null; }
        else if (s.equals("SQL")) { return SQL; }
        else if (s.equals("OLAP")) { return OLAP; }
        else if (s.equals("CRQE")) { return CRQE; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _SQL: return "SQL";
            case _OLAP: return "OLAP";
            case _CRQE: return "CRQE";
            // Unreachable for the three constants, since all their codes are covered above.
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
