package com.dranetor.sdk.pojomgr.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Holds the POJO manager. No POJO service is registered in this build, so it finds none.
 */
public final class POJOMgrFactory
{
    private static final IPOJOMgr s_mgr = (service, policy, server, session, factory) -> {
        throw new SDKException.ServiceNotFound(service, null);
    };

    private POJOMgrFactory()
    {
    }

    public static IPOJOMgr getPOJOMgr()
    {
        return s_mgr;
    }
}
