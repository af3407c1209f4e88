package com.dranetor.client.helper;

/**
 * Type-safe enumeration of ObjectState values. undefined is the state of a new object, the same
 * code as "reset" (-4): it may be started without an error, and entering it raises the reset
 * message (for a document, "not open").
 */
public final class ObjectStateEnum
{
    public static final int _undefined = -4;

    public static final ObjectStateEnum undefined = new ObjectStateEnum(_undefined);

    private int index = 0;

    private ObjectStateEnum(int val)
    {
        index = val;
    }

    public static final ObjectStateEnum from_int(int i)
    {
        switch (i)
        {
            case _undefined:    { return undefined; }
            default:            throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            case _undefined:    { return "Undefined"; }
            default:            return null;
        }
    }

    public int value()
    {
        return index;
    }
}
