package com.dranetor.client.helper;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the SDK's messages by key in the SDKResources bundle of this package.
 */
public final class SDKResourceManager
{
    private static final String BUNDLE = "com.dranetor.client.helper.SDKResources";

    /**
     * The message for the key in the locale (the default locale when null); a key that the bundle
     * lacks is returned as it is.
     */
    public static String getString(String key, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE, locale != null ? locale : Locale.getDefault()).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    /**
     * The message with {0}, {1}, ... replaced by the params (MessageFormat).
     */
    public static String getStringWithParams(String key, Locale locale, Object[] params)
    {
        return new MessageFormat(getString(key, locale), locale != null ? locale : Locale.getDefault()).format(params);
    }
}
