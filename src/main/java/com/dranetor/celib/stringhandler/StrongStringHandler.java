package com.dranetor.celib.stringhandler;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with a cipher of CryptoFactory; the packed form is the base64 of the cipher
 * text of the string's UTF-8 bytes.
 */
public class StrongStringHandler
{
    private final String m_transformation;

    public StrongStringHandler(String transformation)
    {
        m_transformation = transformation;
    }

    /** A 24-byte key from the secret: its SHA-256 digest, cut. */
    public byte[] makeKey(String secret) throws StringHandlerException
    {
        try
        {
            byte[] key = new byte[24];
            System.arraycopy(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), 0, key, 0, 24);
            return key;
        }
        catch(GeneralSecurityException e)
        {
            throw new StringHandlerException("Cannot make a key", e);
        }
    }

    public String pack(String text, byte[] key) throws StringHandlerException
    {
        try
        {
            Cipher cipher = Cipher.getInstance(m_transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        catch(GeneralSecurityException e)
        {
            throw new StringHandlerException("Cannot encrypt", e);
        }
    }
}
