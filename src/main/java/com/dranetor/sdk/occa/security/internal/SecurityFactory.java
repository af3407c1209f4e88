package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

/**
 * Makes the security objects of sessions.
 */
public class SecurityFactory
{
    private static final SecurityFactory s_factory = new SecurityFactory();

    public static SecurityFactory getFactory()
    {
        return s_factory;
    }

    public ISecurityMgr makeSecurityMgr()
    {
        return new SecurityMgr();
    }

    ILogonTokenMgr makeLogonTokenMgr(IManagedService handler)
    {
        return new LogonTokenMgr(handler);
    }

    ISecurityInfoMgr makeSecurityInfoManager(ISecuritySession session)
    {
        return new ISecurityInfoMgr()
        {
        };
    }

    /** The controller caches its answers for a minute whatever useCache says. */
    ISecCacheController makeCacheController(IManagedService handler, ISecuritySession session, boolean useCache) throws SDKException
    {
        return new CacheController(handler);
    }

    /** Without a logon bag the user's properties are asked from the server. */
    IUserInfo makeUserInfo(IManagedService handler, IProperties logonInfoBag) throws SDKException
    {
        return new UserInfo(handler, logonInfoBag);
    }
}
