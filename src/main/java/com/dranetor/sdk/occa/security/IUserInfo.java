package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * The user of a session.
 */
public interface IUserInfo
{
    String getUserName();

    /** The authentication the user logged on with, or null. */
    String getAuthenMethod();

    /** Throws PropertyNotFound when the user has none. */
    Locale getPreferredViewingLocale() throws SDKException;
}
