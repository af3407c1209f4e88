/*
 * Fixes four shared RequestOptions constants with codes 0 to 3; the private constructor makes them
 * the only instances, so == compares them, getValue gives the code and toString gives the
 * constant's name.
 */
package com.dranetor.proxy.remoteagent;

/**
 * Options that tell which kind of object a request is made for. Instances are shared and compared
 * by reference.
 */
public final class RequestOptions
{
    public static final int _DEFAULT = 0;
    public static final int _DOCUMENT = 1;
    public static final int _CONNECTION_DIRECTORY = 2;
    public static final int _BROWSE = 3;

    public static final RequestOptions DEFAULT = new RequestOptions(_DEFAULT);
    public static final RequestOptions DOCUMENT = new RequestOptions(_DOCUMENT);
    public static final RequestOptions CONNECTION_DIRECTORY = new RequestOptions(_CONNECTION_DIRECTORY);
    public static final RequestOptions BROWSE = new RequestOptions(_BROWSE);

    private int index = 0;

    private RequestOptions(int val)
    {
        index = val;
    }

    /**
     * Gives the code, for example 2 for CONNECTION_DIRECTORY; no method here maps a code back to a
     * constant.
     */
    public int getValue()
    {
        return index;
    }

    /**
     * Returns the constant's name, spelled as in its field.
     */
    public String toString()
    {
        switch (index)
        {
            case _DEFAULT:              { return "DEFAULT"; }
            case _DOCUMENT:             { return "DOCUMENT"; }
            case _CONNECTION_DIRECTORY: { return "CONNECTION_DIRECTORY"; }
            case _BROWSE:               { return "BROWSE"; }
            default:                    { return null; }
        }
    }
}
