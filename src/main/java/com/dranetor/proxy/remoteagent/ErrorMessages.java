/*
 * Turns a result code from the report application server into a message. The code picks a resource
 * key, and SDKResourceManager looks that key up for the given locale.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.SDKResourceManager;

import java.util.Locale;

/**
 * The message for a result code that the report application server sends.
 */
public final class ErrorMessages
{
    public static String getMessage(int code, Locale locale)
    {
        String key;
        // Only three codes have keys of their own. Any other code, zero included, gets the general
        // Error_Failed message.
        switch (code)
        {
            case -2147217405: key = "Error_NullResultInfo"; break;
            case -2147217387: key = "Error_DoRequestFailed"; break;
            case 266247:      key = "Error_ExceedLicenseLimit"; break;
            default:          key = "Error_Failed"; break;
        }
        return SDKResourceManager.getString(key, locale);
    }
}
