/*
 * A type-safe enumeration of cursor access modes with two shared instances, codes 0 and 1. The
 * private constructor keeps these the only instances, so they can be compared with ==.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Access modes of a cursor.
 */
public final class CursorType
{
    public static final int _readOnly = 0;
    public static final int _readAndWrite = 1;

    public static final CursorType readOnly = new CursorType(_readOnly);
    public static final CursorType readAndWrite = new CursorType(_readAndWrite);

    private int index = 0;

    private CursorType(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final CursorType from_int(int i)
    {
        // Any code other than 0 or 1 throws.
        switch (i)
        {
            case _readOnly: return readOnly;
            case _readAndWrite: return readAndWrite;
            default: throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            // These names start with a capital letter while the constant names do not.
            case _readOnly: return "ReadOnly";
            case _readAndWrite: return "ReadAndWrite";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
