package com.dranetor.sdk.uri.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from a properties resource on the class path; a missing resource gives no settings.
 */
public class ConfigurationHelper extends Properties {

    public static ConfigurationHelper getInstance(String resource) {
        ConfigurationHelper settings = new ConfigurationHelper();
        InputStream in = ClassLoaderHelper.getResourceAsStream(resource);
        if (in != null) {
            try {
                try {
                    settings.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // keep what was read
            }
        }
        return settings;
    }
}
