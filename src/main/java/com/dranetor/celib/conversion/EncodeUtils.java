/*
 * Turns byte arrays into standard base64 text.
 */
package com.dranetor.celib.conversion;

import java.util.Base64;

/**
 * Text encodings of bytes.
 */
public final class EncodeUtils
{
    private EncodeUtils()
    {
    }

    public static String base64Encode(byte[] data)
    {
        // The output is padded to whole four-character groups.
        return Base64.getEncoder().encodeToString(data);
    }
}
