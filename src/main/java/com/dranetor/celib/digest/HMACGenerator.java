package com.dranetor.celib.digest;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed message authentication codes (HMAC-SHA1).
 */
public final class HMACGenerator
{
    private HMACGenerator()
    {
    }

    /** The HMAC of the UTF-8 bytes of input, in hex. */
    public static String hmac(String input, byte[] key) throws GeneralSecurityException
    {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return new Digest(mac.doFinal(input.getBytes(StandardCharsets.UTF_8))).toString();
    }
}
