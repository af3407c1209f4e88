/*
 * Loads properties-format text from a stream and returns it as a map.
 */
package com.dranetor.celib.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a properties stream into a map.
 */
public final class PropertiesReader
{
    private PropertiesReader()
    {
    }

    public static Map readProperties(InputStream in) throws IOException
    {
        Properties props = new Properties();
        // Reads ISO-8859-1 text and leaves the stream open for the caller to close.
        props.load(in);
        return props;
    }
}
