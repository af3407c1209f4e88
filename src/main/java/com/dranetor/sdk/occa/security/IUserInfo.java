package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * The user of a session.
 */
public interface IUserInfo
{
    String getUserName();

    /** Throws PropertyNotFound when the user has none. */
    Locale getPreferredViewingLocale() throws SDKException;
}
