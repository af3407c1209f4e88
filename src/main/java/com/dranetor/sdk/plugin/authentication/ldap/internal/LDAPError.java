/*
 * Makes the exceptions of the LDAP plug-in. A message id is looked up in the resource bundle and
 * filled in with arguments. The constructor is private, so ThrowException is the only way to build
 * one.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.sdk.exception.SDKException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * An error of the LDAP authentication plug-in; the IDS_ERR_* ids are keys of the bundle
 * LDAPErrorMessages.
 */
public class LDAPError extends SDKException
{
    /**
     * Each constant's value equals its name and is used as a bundle key.
     */
    public static final String IDS_ERR_LDAP_AUTHENTICATION_FAILURE = "IDS_ERR_LDAP_AUTHENTICATION_FAILURE";
    public static final String IDS_ERR_LDAP_FAILED_VERIFY_HOSTS = "IDS_ERR_LDAP_FAILED_VERIFY_HOSTS";
    public static final String IDS_ERR_LDAP_INTERNAL_ERROR = "IDS_ERR_LDAP_INTERNAL_ERROR";
    public static final String IDS_ERR_LDAP_NO_PASSWORD = "IDS_ERR_LDAP_NO_PASSWORD";
    public static final String IDS_ERR_LDAP_SSO_NOT_SUPPORTED = "IDS_ERR_LDAP_SSO_NOT_SUPPORTED";
    public static final String IDS_ERR_LDAP_UNWILLING_TO_PERFORM = "IDS_ERR_LDAP_UNWILLING_TO_PERFORM";
    public static final String IDS_ERR_LDAP_USERNAME_PASSWORD = "IDS_ERR_LDAP_USERNAME_PASSWORD";
    public static final String IDS_ERR_S_DLL_UNAVAILABLE = "IDS_ERR_S_DLL_UNAVAILABLE";

    /**
     * Loaded once when the class is first used; a missing bundle fails that class initialization.
     */
    private static final ResourceBundle MESSAGES =
        ResourceBundle.getBundle("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPErrorMessages");

    private LDAPError(String message, Throwable cause)
    {
        super(message, cause);
    }

    /** Throws the error of the id, its message filled in with the arguments. */
    public static void ThrowException(String id, String[] args, Throwable cause) throws SDKException
    {
        // An id missing from the bundle throws MissingResourceException instead of LDAPError.
        // Arguments fill {0}, {1} and so on, so "x {0}" with {"h"} gives "x h"; with null args the
        // placeholders stay as written.
        throw new LDAPError(MessageFormat.format(MESSAGES.getString(id), (Object[])args), cause);
    }
}
