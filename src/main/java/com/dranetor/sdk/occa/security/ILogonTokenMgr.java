package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/**
 * Makes and releases the logon tokens of a session; a token logs on as the session's user.
 */
public interface ILogonTokenMgr
{
    /** validNumLogons -1 means any number of logons. */
    String createLogonToken(String clientComputer, int validMinutes, int validNumLogons) throws SDKException;

    void releaseToken(String token) throws SDKException;
}
