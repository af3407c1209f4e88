package com.dranetor.sdk.exception.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the server messages (plug-in names among them) by id in the ServerMsgResources bundle
 * of this package.
 */
public final class ServerMsgResourcesBundle
{
    private static final String BUNDLE = "com.dranetor.sdk.exception.internal.ServerMsgResources";

    /** The message for the id in the locale (the default locale when null); an unknown id is returned as it is. */
    public static String getString(String id, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE, locale != null ? locale : Locale.getDefault()).getString(id);
        }
        catch(MissingResourceException e)
        {
            return id;
        }
    }
}
