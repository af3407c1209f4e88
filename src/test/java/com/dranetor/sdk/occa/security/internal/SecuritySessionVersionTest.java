package com.dranetor.sdk.occa.security.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The server version text read as a number: major * 100 + minor * 10 + build, missing parts 0. */
class SecuritySessionVersionTest
{
    private static int version(String text) throws Exception
    {
        SecuritySession session = new SecuritySession()
        {
            public String getAPSVersionString()
            {
                return text;
            }
        };
        return session.getAPSVersion();
    }

    @Test
    void versionPartsWithoutADotAreReadOnce() throws Exception
    {
        assertEquals(1200, version("12"));
        assertEquals(850, version("8.5"));
        assertEquals(1213, version("12.1.3"));
    }
}
