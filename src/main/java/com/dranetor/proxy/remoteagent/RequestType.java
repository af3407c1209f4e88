/*
 * Holds the single shared RequestType, DEFAULT with code 0, and converts between it and its code.
 */
package com.dranetor.proxy.remoteagent;

/**
 * Kind of a request. Instances are shared and compared by reference.
 */
public final class RequestType
{
    public static final int _DEFAULT = 0;

    public static final RequestType DEFAULT = new RequestType(_DEFAULT);

    private int index = 0;

    private RequestType(int val)
    {
        index = val;
    }

    /**
     * Only 0 maps to DEFAULT; every other int, such as 1, throws IndexOutOfBoundsException.
     */
    public static final RequestType from_int(int i)
    {
        switch (i)
        {
            case _DEFAULT: { return DEFAULT; }
            default:       throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Gives "DEFAULT" for the only instance.
     */
    public String toString()
    {
        switch (index)
        {
            case _DEFAULT: { return "DEFAULT"; }
            default:       { return null; }
        }
    }

    public int value()
    {
        return index;
    }
}
