package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * A session that a server logged on for itself (SI_SERVER_LOGON_SESSION in its serialized form).
 */
class ServerLogonSession extends SecuritySession
{
    public ServerLogonSession()
    {
    }

    ServerLogonSession(String aps, String uri, String token, String cluster, IProperties logonInfoBag, int sessionLocale)
        throws SDKException
    {
        super(aps, uri, token, cluster, logonInfoBag, sessionLocale);
    }

    public boolean isServerLogonSession()
    {
        return true;
    }
}
