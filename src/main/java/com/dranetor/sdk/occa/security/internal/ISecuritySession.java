/*
 * Hands out, for one logged-on user, the objects that work through the session: user info, the
 * token manager, and the rights checkers and caches. It also holds the session's locale and its
 * logoff and expiry state. SecurityMgr's logon methods and getSession return objects of this type,
 * and getSessionID gives the string that getSession takes back.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

/**
 * A user's logon on a CMS: the session URI and token the server issued, and what is asked
 * through them.
 */
public interface ISecuritySession
{
    String getAPSName();

    /**
     * Unlike getAPSName, this declares SDKException.
     */
    int getAPSVersion() throws SDKException;

    String getClusterName();

    String getUserURI();

    String getLogonToken();

    /** The packed form of the session, from which the session manager restores it. */
    String getSessionID();

    IUserInfo getUserInfo() throws SDKException;

    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    /**
     * getRights, getSecCache, getRightsAdmin and getSecCacheAdmin return the internal
     * sub-interfaces. Each Ex getter returns the matching public parent type from the security
     * package.
     */
    IRights getRights() throws SDKException;

    ICacheController getSecCache() throws SDKException;

    ISecRights getRightsEx() throws SDKException;

    ISecCacheController getSecCacheEx() throws SDKException;

    IRightsAdmin getRightsAdmin() throws SDKException;

    ICacheControllerAdmin getSecCacheAdmin() throws SDKException;

    ISecRightsAdmin getRightsAdminEx() throws SDKException;

    ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException;

    ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    IProperties getSystemInfoProperties() throws SDKException;

    /**
     * isUserDefaultLocale is paired with setUserDefaultLocale, and getLocale with setLocale.
     */
    boolean isUserDefaultLocale() throws SDKException;

    void setUserDefaultLocale() throws SDKException;

    Locale getLocale() throws SDKException;

    void setLocale(Locale locale) throws SDKException;

    Locale getEffectivePreferredViewingLocale() throws SDKException;

    boolean isSessionLoggedOff();

    boolean isSessionExpired();

    void expire();

    void logoff();
}
