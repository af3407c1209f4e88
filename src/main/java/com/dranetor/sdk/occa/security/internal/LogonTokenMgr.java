/*
 * Forwards token creation and release to the session service through a _SessionExProxy built on
 * the given managed service. The service's oca_abuse faults are turned into SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;

/**
 * Makes and releases logon tokens through the session service.
 */
class LogonTokenMgr implements ILogonTokenMgr
{
    private final _SessionExProxy m_session;

    LogonTokenMgr(IManagedService handler)
    {
        // One proxy is made per manager and is used for both calls.
        m_session = new _SessionExProxy(handler);
    }

    public String createLogonToken(String clientComputer, int validMinutes, int validNumLogons) throws SDKException
    {
        try
        {
            // The ints go to the proxy as given; the proxy boxes them for its reflective call.
            return m_session.CreateLogonToken(clientComputer, validMinutes, validNumLogons);
        }
        catch(oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }

    public void releaseToken(String token) throws SDKException
    {
        try
        {
            m_session.ReleaseToken(token);
        }
        catch(oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }
}
