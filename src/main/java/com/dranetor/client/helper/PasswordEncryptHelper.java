package com.dranetor.client.helper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Keeps passwords and cookies out of plain sight in saved XML: the UTF-8 bytes are mixed with a
 * fixed key and written as Base64. decryptPassword reverses encryptPassword; null stays null.
 */
public final class PasswordEncryptHelper
{
    private static final byte[] KEY = "dranetor.client.helper".getBytes(StandardCharsets.UTF_8);

    public static String encryptPassword(String password)
    {
        if (password == null)
            return null;
        return Base64.getEncoder().encodeToString(mix(password.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decryptPassword(String encrypted)
    {
        if (encrypted == null)
            return null;
        return new String(mix(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static byte[] mix(byte[] bytes)
    {
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= KEY[i % KEY.length];
        return bytes;
    }
}
