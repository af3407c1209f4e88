package com.dranetor.celib.stringhandler;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Packs a string for passing on: the base64 of its UTF-8 bytes. It encodes, it does not encrypt.
 */
public class SIStringHandler
{
    public String pack(String text)
    {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
