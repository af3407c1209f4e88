/*
 * Maps an int code to one of two shared RequestMode instances and back: from_int gives the
 * constant for 0 or 1, while value and toString report its code and name, so x ==
 * RequestMode.from_int(x.value()) holds for each constant.
 */
package com.dranetor.proxy.remoteagent;

/**
 * How a request is sent. Instances are shared and compared by reference.
 */
public final class RequestMode
{
    public static final int _DEFAULT = 0;
    public static final int _standard = 1;

    public static final RequestMode DEFAULT = new RequestMode(_DEFAULT);
    public static final RequestMode standard = new RequestMode(_standard);

    private int index = 0;

    private RequestMode(int val)
    {
        index = val;
    }

    public static final RequestMode from_int(int i)
    {
        switch (i)
        {
            case _DEFAULT:  { return DEFAULT; }
            case _standard: { return standard; }
            // Any other code, such as 2, throws IndexOutOfBoundsException rather than returning
            // null.
            default:        throw new IndexOutOfBoundsException();
        }
    }

    public String toString()
    {
        switch (index)
        {
            case _DEFAULT:  { return "DEFAULT"; }
            case _standard: { return "standard"; }
            default:        { return null; }
        }
    }

    public int value()
    {
        return index;
    }
}
