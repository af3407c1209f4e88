/*
 * Logs a user on by name and password, or by token, through the CMS's Logon service. It unpacks
 * the user properties the server returns into a property bag and wraps the server, URI, token,
 * cluster and that bag in a new SecuritySession. All userLogon and logonWithToken forms meet in
 * the private logon method, except the GSS form, which is not implemented. getSession rebuilds a
 * session from its serialized string instead of logging on.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.Logon;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonResult;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Logs on through the CMS's Logon service. A logon token names its CMS: "CMS@id". The SOCKS URI
 * and the logon information are not used: JacORB connects directly.
 */
class SecurityMgr implements ISecurityMgr
{
    public ISecuritySession userLogon(String user, String password, String aps, String socksURI, String cluster, String auth)
        throws SDKException
    {
        // The cluster argument is dropped too; the session's cluster comes from the logon result.
        return logon(aps, null, user, password, auth);
    }

    public ISecuritySession userLogon(String user, String password, String aps, String socksURI, String cluster, String auth,
                                      IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        return logon(aps, null, user, password, auth);
    }

    public ISecuritySession userLogon(GSSCredential credential, GSSManager manager, String aps, String socksURI, String cluster,
                                      String auth) throws SDKException
    {
        throw new SDKException.NotImplemented("Kerberos logon");
    }

    public ISecuritySession logonWithToken(String token, String socksURI) throws SDKException
    {
        // A null token gives -1, and an '@' in first place gives 0, so both end in InvalidArg. For
        // "cmsA@xyz", at is 4, the CMS name is "cmsA", and the whole token, not just the part
        // after '@', goes to TokenLogon.
        int at = token == null ? -1 : token.indexOf('@');
        if(at <= 0)
            throw new SDKException.InvalidArg(token);
        return logon(token.substring(0, at), token, null, null, null);
    }

    public ISecuritySession logonWithToken(String token, String socksURI, IEnterpriseLogonInformation logonInfo) throws SDKException
    {
        return logonWithToken(token, socksURI);
    }

    public ISecuritySession getSession(String serializedSession) throws SDKException
    {
        return SecuritySession.makeSession(serializedSession);
    }

    public IEnterpriseLogonInformation createLogonInfo()
    {
        return new IEnterpriseLogonInformation()
        {
        };
    }

    /** Logs on with the token when there is one, else with user and password. */
    private ISecuritySession logon(String aps, String token, String user, String password, String auth) throws SDKException
    {
        try
        {
            // The Logon stub is fetched as an unmanaged service for the server named by aps.
            Logon stub = LogonHelper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("Logon", new ServerSpec(aps, "aps", aps), ""));
            // A non-null token wins; user, password and auth are then null and unused.
            LogonResult r = token != null ? stub.TokenLogon(token) : stub.UserLogon(user, password, auth);
            SDKPropertyBag userBag = new SDKPropertyBag();
            IBagUnpacker unpacker = new WireOb3Unpacker();
            // The unpacker must be initialized on the wire data before userBag.unpack reads from
            // it.
            unpacker.initialize(r.userBag);
            userBag.unpack(unpacker);
            return new SecuritySession(aps, r.uri, r.token, r.cluster, userBag);
        }
        catch(OCAFrameworkException e)
        {
            // Framework failures and the server's oca_abuse faults both leave as SDKException.
            throw SDKException.map(e);
        }
        catch(oca_abuse e)
        {
            throw SDKException.map(e);
        }
    }
}
