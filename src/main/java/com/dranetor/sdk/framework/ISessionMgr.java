package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;

import java.security.Principal;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * This interface is responsible for creating enterprise sessions. You can use it to log on with a
 * user name and password, or with a previously serialized enterprise session string. The
 * <code>IEnterpriseSession</code> object that is returned provides access to services and
 * enterprise system information.
 * 
 */
public interface ISessionMgr {

  /**
   * Gets the installed authentication id's.
   * 
   * @return The installed authentication id's.
   */
  public abstract String[] getInstalledAuthIDs();

  /**
   * Start an enterprise connection with a username, password, cluster
   * 
   * @param userName
   * @param password
   * @param system
   * @param authType
   * @return An enterprise session.
   * @throws SDKException
   */
  public abstract IEnterpriseSession logon(String userName, String password,
      String system, String authType) throws SDKException;

  /**
   * Start an enterprise connection with a GSSCredential, a GSSManager, a system name and an
   * authentication type.
   * 
   * @param gssCredential
   * @param gssManager
   * @param system
   * @param authType
   * @return An enterprise session.
   * @throws SDKException
   */
  public abstract IEnterpriseSession logon(GSSCredential gssCredential,
      GSSManager gssManager, String system, String authType)
      throws SDKException;

  /**
   * Logs on using an <code>IEnterpriseLogonInformation</code> object.
   * 
   * @param userName
   * @param password
   * @param system
   * @param authType
   * @param logonInfo
   * @see IEnterpriseLogonInformation
   * @return An Enterprise Session
   * @throws SDKException
   */
  public abstract IEnterpriseSession logonEx(String userName,
      String password, String system, String authType,
      IEnterpriseLogonInformation logonInfo) throws SDKException;

  /**
   * Logon with token
   * 
   * @param token token
   * @return An Enterprise Session
   * @throws SDKException
   */
  public abstract IEnterpriseSession logonWithToken(String token)
      throws SDKException;

  /**
   * Logon with a token.
   * 
   * @param token
   * @param logonInfo
   * @see IEnterpriseLogonInformation
   * @return An Enterprise Session
   * @throws SDKException
   */
  public abstract IEnterpriseSession logonWithTokenEx(String token,
      IEnterpriseLogonInformation logonInfo) throws SDKException;

  /**
   * Gets the COM prog id (such as CeSession) from a prog id given a name (such as
   * CrystalEnterprise.Session)
   * 
   * @param nameIn1 The prog id
   * @return The COM prog id (ex CeSession)
   */
  public abstract String nameFromProgID(String nameIn1);

  /**
   * Sets up the TCP/IP SOCKS proxy to be used in CE framework.
   * 
   * @param socksURI1 The uri to be used.
   */
  public abstract void setSOCKSURI(String socksURI1);

  /**
   * Gets an enterprise session using the SessionID of that session.
   * 
   * @param session The string representation of the target session.
   * @return An enterprise session.
   */
  public abstract IEnterpriseSession getSession(String session)
      throws SDKException;

  /**
   * Authenticates a user against the security provider.
   * <p>
   * Use IEnterprisePrincipalLogin.login method to represent this user in the framework, or
   * <code>ISessionMgr.logon()</code> returning a session using this <code>Principal</code> as
   * credential.
   * <p>
   * The token returned by this method is an opaque data structure containing security credential
   * information. The caller is responsible for maintaining the token along with the clusterName and
   * authenticationType as appropriate for the user's login session.
   * 
   * @param cluster - cluster name
   * @param authType - authentication type
   * @param credentail - security credential
   * @param credentailType - security credential type
   * @return IEnterprisePrincipal
   * @throws SDKException
   */
  public abstract IEnterprisePrincipal authenticate(String cluster,
      String authType, String group, String credentail, int credentailType)
      throws SDKException;

  /**
   * Create the <code>ITrustedPrincipal</code> using a principal obtained from
   * <code>authenticate()</code> call.
   * <p>
   * Only applications running under the super user account may create a trusted principal.
   * 
   * @param principal - The security credential returned by authenticate
   * @param IPAddress - The IP address of the client to the specified security provider, need only
   *        be provided when security provider demands.
   * @return The <code>ITrustedPrincipal</code>
   * @throws SDKException
   * 
   * 
   */
  public abstract ITrustedPrincipal createTrustedPrincipal(String principal,
      String IPAddress) throws SDKException;

  /**
   * Release the Principal created from the authenticate() method in SessionMgr
   * 
   * @param principal The Principal created from authenticate()
   */
  public abstract void release(Principal principal) throws SDKException;

  /**
   * Create a session for a user using a Principal obtained from
   * <code>IEnterprisePrincipalLogin.login()</code> call. If you directly obtain the
   * <code>IEnterprisePrincipal</code> from the <code>ISessionMgr.authenticate()</code> call, use
   * <code>ISessionMgr.createTrustedPrincipal()</code> to change it into an
   * <code>ITrustedPrincipal</code> first.
   * 
   * @param principal ITrustedPrincipal or IEnterprisePrincipal (depending on the access
   *        authorization of caller)
   * 
   * @return The <code>IEnterpriseSession</code>.
   */
  public abstract IEnterpriseSession logon(Principal principal)
      throws SDKException;

  /**
   * Authenticate a user and convert it into a <code>ITrustedPrincipal</code>.
   * <p>
   * This method is for Java callers to directly convert a principal & IP address into a trusted
   * principal, and subsequently use the <code>ISessionMgr.logon(Principal princpal)</code> to get
   * the <code>IEnterpriseSession</code>.
   * 
   * @param principal principal name.
   * @param IPAddress IP address
   * @param trustLevel trust level
   * 
   * @return ITrustedPrincipal
   * @throws SDKException
   * 
   */
  public abstract ITrustedPrincipal createTrustedPrincipal(String principal,
      String IPAddress, String trustLevel) throws SDKException;

  /**
   * Creates an empty <code>IEnterpriseLogonInformation</code> object for use in logonEx.
   * 
   * @return IEnterpriseLogonInformation
   * @see IEnterpriseLogonInformation
   */
  public abstract IEnterpriseLogonInformation createLogonInfo();

  /**
   * Returns a language manager
   * 
   * @return ILanguageMgr
   * @see ILanguageMgr
   */
  public abstract ILanguageMgr getLanguageMgr();

}
