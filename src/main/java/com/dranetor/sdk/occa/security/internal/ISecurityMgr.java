/*
 * Declares the ways to get a session: by user and password, by GSS credential, by logon token, or
 * from a serialized session string. createLogonInfo makes the optional logon information object
 * that some forms take.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Logs users on to a CMS and restores serialized sessions.
 */
public interface ISecurityMgr
{
    ISecuritySession userLogon(String user, String password, String aps, String socksURI, String cluster, String auth)
        throws SDKException;

    ISecuritySession userLogon(String user, String password, String aps, String socksURI, String cluster, String auth,
                               IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * In SecurityMgr this form throws NotImplemented.
     */
    ISecuritySession userLogon(GSSCredential credential, GSSManager manager, String aps, String socksURI, String cluster,
                               String auth) throws SDKException;

    ISecuritySession logonWithToken(String token, String socksURI) throws SDKException;

    ISecuritySession logonWithToken(String token, String socksURI, IEnterpriseLogonInformation logonInfo) throws SDKException;

    /**
     * Takes the string that a session's getSessionID produced.
     */
    ISecuritySession getSession(String serializedSession) throws SDKException;

    IEnterpriseLogonInformation createLogonInfo();
}
