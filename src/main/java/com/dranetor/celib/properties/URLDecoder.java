package com.dranetor.celib.properties;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the %XX escapes (UTF-8 bytes) of a URL; '+' stays as it is.
 */
public final class URLDecoder
{
    private URLDecoder()
    {
    }

    public static String decode(String url)
    {
        return java.net.URLDecoder.decode(url.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
