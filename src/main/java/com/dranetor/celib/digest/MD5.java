/*
 * Computes MD5 digests of byte ranges, wrapping the checked algorithm-lookup failure in the
 * library's own exception.
 */
package com.dranetor.celib.digest;

import com.dranetor.celib.exception.SILibException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public final class MD5
{
    private MD5()
    {
    }

    /** The digest of the first length bytes of data. */
    public static Digest digest(byte[] data, int length) throws SILibException
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A length past data.length throws IllegalArgumentException; bytes after length are
            // ignored.
            md.update(data, 0, length);
            // The result is always 16 bytes.
            return new Digest(md.digest());
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new SILibException("MD5 is not available", e);
        }
    }
}
