package com.dranetor.celib.stringhandler;

/**
 * Names the cipher of a crypto name; only "3DES" (triple DES) is known.
 */
public final class CryptoFactory
{
    private CryptoFactory()
    {
    }

    /** The JCE transformation of the named cipher. */
    public static String getCrypto(String name) throws StringHandlerException
    {
        if("3DES".equals(name))
            return "DESede/ECB/PKCS5Padding";
        throw new StringHandlerException("Unknown cipher " + name, null);
    }
}
