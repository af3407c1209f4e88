package com.dranetor.celib.stringhandler;

/**
 * Reads the secret values of a property bag. A bag keeps a secret as it was set (only the wire
 * encrypts it), so unpack gives the stored text back.
 */
public class StringHandler
{
    public String unpack(String packed)
    {
        return packed;
    }
}
