package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.collections.SimpleCache;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IDisposable;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.pojomgr.internal.IPOJOMgr;
import com.dranetor.sdk.pojomgr.internal.IPOJOServiceFactory;
import com.dranetor.sdk.pojomgr.internal.POJOMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * This class provides Enterprise functions based on a user's session.
 * 
 */
class EnterpriseSession implements IEnterpriseSession,
    IEnterpriseSessionSecurity, IDisposable, Externalizable {

  private final static ILogger LOG = LoggerManager
      .getLogger(EnterpriseSession.class.getName());
  /**
   * The internal representation of a logon session
   */
  private ISecuritySession m_logon;
  /**
   * The service Mgr used to obtain service object handles
   */
  private IServiceMgr m_serviceMgr;
  /**
   * The plugin Mgr used to obtain plugin manager handles
   */
  private IPluginMgr m_pluginMgr;

  // cached server list for this Session.
  private static final ISimpleCache m_serverNamesCache = new SimpleCache(
      new HashMap(), 1000 * 2 * 60); // two minute cache.

  // helper class used to verify the cache.
  private static final ISimpleCache.IRefreshHelper m_serverNamesRefresher = new ISimpleCache.IRefreshHelper() {

    // Returning false means an entry is reloaded only after the cache timeout of 1000 * 2 * 60 =
    // 120000 ms, never on inspection.
    public boolean isCacheOutdated(Object obj, Object hint[]) {
      return false; // never outdated; entries expire with the cache timeout.
    }

    // hint[0] must be the ISecuritySession of the session that missed the cache, and the query
    // runs as that logon. The cache is static, so the result is shared with every session whose
    // APS and cluster match the key.
    public Object refresh(Object key, Object hint[]) throws SDKException {
      // get the info store for the session passed as the first hint
      IInternalInfoStore is = null;
      is = (IInternalInfoStore) InternalInfoStoreFactory
          .getFactory().makeOCCA(
              "",
              ((ISecuritySession) hint[0]));
      // query the names of the server objects.
      IInfoObjects objs = is
          .query("SELECT SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 16");
      Iterator iter = objs.iterator();

      // The array is sized from the result count and filled in iteration order, one name per
      // returned object. An empty result gives an empty array.
      String[] names = new String[objs.size()];
      int i = 0;
      while (iter.hasNext()) {
        IInfoObject obj = (IInfoObject) iter.next();
        names[i++] = (String) obj.properties().getProperty(
            PropertyIDs.SI_NAME)
            .getValue();
      }
      return names;
    }
  };

  /**
   * Set only when the SESSION_LOGGING environment variable, trimmed, equals "1". Any failure
   * reading it, such as a SecurityException, leaves it false.
   */
  private static boolean s_sessLogging = false;
  static {
    try {
      String sessLogging = System.getenv("SESSION_LOGGING");
      if (sessLogging != null && sessLogging.trim().equals("1"))
        s_sessLogging = true;
    }
    catch (Throwable t) {
    }
  }

  /**
   * Constructor
   * 
   * @param logon The security session that represents this logon.
   */
  EnterpriseSession(ISecuritySession logon) throws SDKException {
    // m_logon must be assigned first, because the plugin manager below is created for this logon.
    m_logon = logon;
    // get a service handle for the framework
    m_serviceMgr = ServiceMgrFactory.getServiceMgr();
    m_pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
        "PluginDistribution").makeOCCA("", m_logon);
  }

  /**
   * Externalizable requires a public no-argument constructor. readExternal then fills in the
   * fields.
   */
  public EnterpriseSession() {
  }

  // for serialization.
  public void writeExternal(ObjectOutput oo) throws IOException {
    // serialize the logon information.
    oo.writeObject(m_logon);
  }

  /**
   * writeExternal writes only the logon, so the service and plugin managers are obtained again
   * here, in the same order as the constructor.
   */
  public void readExternal(ObjectInput oii) throws IOException,
      ClassNotFoundException {
    try {
      // read in the logon object.
      m_logon = (ISecuritySession) oii.readObject();
      // get a service handle for the framework
      m_serviceMgr = ServiceMgrFactory.getServiceMgr();
      m_pluginMgr = (IPluginMgr) OCCAMgrFactory.getOCCAMgr().getOCCAFactory(
          "PluginDistribution").makeOCCA("", m_logon);
    }
    catch (SDKException sde) {
      // Failures while obtaining the managers surface as a serialization error, with the original
      // exception as its cause.
      throw new SDKException.Serialization(sde);
    }
  }

  /**
   * Gets the Application server name.
   * 
   * @return The APS name for this session.
   */
  public String getCMSName() {
    return m_logon.getAPSName();
  }

  /**
   * The APS name and the CMS name are the same value; both come from the logon's APS name.
   */
  public String getAPSName() {
    return getCMSName();
  }

  /**
   * The APS version and the enterprise version are the same value.
   */
  public int getAPSVersion() throws SDKException {
    return getEnterpriseVersion();
  }

  public String[] getClusterMembers() throws SDKException {
    ServerSpec spec = new ServerSpec("", "", m_logon.getAPSName(), m_logon
        .getClusterName());
    return ServiceMgrFactory
        .getServiceMgr().getClusterMembers(spec);
  }

  public String[] getActiveClusterMembers() throws SDKException {
    ServerSpec spec = new ServerSpec("", "", m_logon.getAPSName(), m_logon
        .getClusterName());
    return ServiceMgrFactory
        .getServiceMgr().getActiveClusterMembers(spec);
  }

  /**
   * Gets the name of the cluster this session belongs to. SDK Method
   * 
   * @return The name of the cluster.
   */
  public String getClusterName() {
    return m_logon.getClusterName();
  }

  /**
   * Return the Enterprise Version for this session
   * 
   * @return The Enterprise Version for this session.
   */
  public int getEnterpriseVersion() throws SDKException {
    return m_logon.getAPSVersion();
  }

  public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
    return m_logon.getLogonTokenMgr();
  }

  /**
   * Returns the manager made at construction or deserialization; it is not recreated per call.
   */
  public IPluginMgr getPluginManager() throws SDKException {
    return m_pluginMgr;
  }

  /**
   * Gets the security session for this session.
   * 
   * @return The security session.
   */
  public ISecuritySession getSecuritySession() {
    return m_logon;
  }

  // ////////////////////////////////////////////////////////////////////////
  // IEnterpriseSession interface implemenation
  // ///////////////////////////////////////////////////////////////////////

    /**
     * Returns the names of Servers in this Cluster
     * 
     * @return The servers in this cluster
     */
    public String[] getServerNames() throws SDKException {
        // The cache key is the APS and the cluster, not the user. Sessions of different users on
        // the same APS and cluster therefore share one server list for up to two minutes.
        ServerSpec spec = new ServerSpec("", "", m_logon.getAPSName(), 
            m_logon.getClusterName());
        try {
            return (String[])m_serverNamesCache.get(spec, new Object[] {m_logon}, 
                m_serverNamesRefresher);
        }
        catch (ISimpleCache.RefreshException e) {
            // The reason is cast back to SDKException, the only checked exception the refresher
            // declares.
            throw (SDKException) e.getReason();
        }
    }

    public String[] getServiceNames(String server, int servicesType) throws SDKException {
        try {
            String serverName = null;
            String serverKind = "aps";
            // An empty server name means this session's APS. A name containing a dot is passed as
            // given, but its kind becomes "INVALID" instead of "aps". A null name is not covered
            // by the empty check and reaches lastIndexOf.
            if ("".equalsIgnoreCase(server)) {
                serverName = m_logon.getAPSName(); // use the APS name
            }
            else {
                serverName = server;
                int delim = serverName.lastIndexOf('.');
                if (delim != -1) {
                    serverKind = "INVALID";
                }
            }
            // Only CE_SERVICE_ADMIN_SERVICES sets the admin flag; every other servicesType value
            // asks for all services.
            return m_serviceMgr.getServiceNames(new ServerSpec(serverName, serverKind, m_logon
                .getAPSName()), m_logon.getUserURI(),
                servicesType == IEnterpriseSession.CE_SERVICE_ADMIN_SERVICES);
        }
        catch (OCAFrameworkException ocf) {
            // The server is reported exactly as the caller passed it, which may be empty.
            throw new SDKException.ServiceFailure("", server, ocf);
        }
	}

  /**
   * Returns a service object from a server
   * 
   * @param svr The name of the server.
   * @param svc The name of the service.
   * @return A Service object.
   */
  public Object getService(String svr, String svc) throws SDKException {

    LOG.debug("getService(): enter");

    if (LOG.isInfoEnabled()) {
      LOG.info("getService(): "
          + "service=" + svc
          + ", server=" + svr);
    }

    // Get the service factory from OCCA manager
    //
    Object factory = OCCAMgrFactory.getOCCAMgr().getOCCAFactory2(
        svc);
    LOG.assertNotNull(factory, "factory is null.");

    // Get service Object
    //
    Object o = null;
    // OCCA factories build the service directly for the server. POJO factories go through the POJO
    // manager with remote invocation. A factory of any other type ends in ServiceNotFound.
    if (factory instanceof IOCCAFactory) {
      IOCCAFactory occaFactory = (IOCCAFactory) factory;
      o = occaFactory.makeOCCA(svr, m_logon);
    }
    else if (factory instanceof IPOJOServiceFactory) {
      IPOJOServiceFactory factory2 = (IPOJOServiceFactory) factory;
      o = POJOMgrFactory.getPOJOMgr().makePOJO(svc,
          IPOJOMgr.InvocationPolicy.REMOTE_INVOCATION, svr, m_logon, factory2);
    }
    else {
      throw new SDKException.ServiceNotFound(svc, null);
    }
    LOG.assertNotNull(o, "service is null.");

    LOG.debug("getService(): exit");

    return o;
  }

  /**
   * Returns a service object from the default server
   * 
   * @param ServiceName The name of the service.
   * @return A Service object.
   */
  public Object getService(String ServiceName) throws SDKException {
		// An empty server name selects the default server.
		return getService("", ServiceName);
  }

  public IProperties getSystemInfoProperties() throws SDKException {
    return m_logon.getSystemInfoProperties();
  }

  public IUserInfo getUserInfo() throws SDKException {
    return m_logon.getUserInfo();
  }

  /**
   * Logs off this session. After this call this session becomes unusable.
   */
  public void logoff() {
    // The exception is created only so the log records the caller's stack trace; it is never
    // thrown.
    if (LOG.isDebugEnabled()) {
      try {
        LOG.debug("EnterpriseSession: logoff(): aps=" + getCMSName()
            + ",cluster=" + getClusterName() + ",userInfo=" + getUserInfo()
            + ",uri=" + m_logon.getUserURI(), new Exception(
            "EnterpriseSession:logoff()"));
      }
      catch (SDKException e) {
        // not really harmful.
      }
    }
    // A failure while building the debug message is ignored, so this logoff always runs.
    m_logon.logoff();
    if (LOG.isDebugEnabled()) {
      LOG.debug("logoff(): exit");
    }
  }

  /**
   * This is for debug only. normally customer should never see this string.
   */
  public String toString() {
    return "(EnterpriseSession:logon=" + m_logon + ",service manager="
        + m_serviceMgr + ",pluginMgr=" + m_pluginMgr + ")";
  }

  public String getSerializedSession() throws SDKException {
    if (s_sessLogging) {
      LOG.error("EnterpriseSession: getSerializedSession(): aps="
          + getCMSName() + ",cluster=" + getClusterName() + ",userInfo="
          + getUserInfo() + ",uri=" + m_logon.getUserURI());
    }
    // The serialized session handed to callers is the logon's session ID.
    String serializedSession = m_logon.getSessionID();
    if (s_sessLogging) {
      // the session id itself is a credential and is not written to the log
      LOG.error("EnterpriseSession: getSerializedSession(): serializedSession="
          + (serializedSession == null ? "null" : "<hidden>"));
    }
    return serializedSession;
  }

  // A non-distributable session is logged off; a distributable one is only
  // expired locally so other users of the same serialized session are not affected.
  public void dispose(boolean distributable) {

    if (!distributable) {
      logoff();
    }
    else {
      // Disposal of a distributable session is logged at error level, with a stack trace showing
      // who disposed it.
      if (LOG.isErrorEnabled()) {
        try {
          LOG.error("EnterpriseSession: dispose(): aps=" + getCMSName()
              + ",cluster=" + getClusterName() + ",userInfo=" + getUserInfo()
              + ",uri=" + m_logon.getUserURI(), new Exception(
              "EnterpriseSession:dispose()"));
        }
        catch (SDKException e) {
          // not really harmful.
        }
      }
      m_logon.expire();
    }
  }

  /**
   * The largest possible order value.
   */
  public int getOrder() {
    return Integer.MAX_VALUE;
  }

  /**
   * A session counts as disposed once it is logged off or expired.
   */
  public boolean isDisposed() {
    // if user already logoff, it's disposed.
    if (m_logon.isSessionLoggedOff()) {
      return true;
    }
    return m_logon.isSessionExpired();
  }

  /**
   * Gets the security info mgr from this session.
   */
  public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException {
    return m_logon.getSecurityInfoMgr();
  }

    public boolean isUserDefaultLocale() throws SDKException {
        return m_logon.isUserDefaultLocale();
    }

    public void setUserDefaultLocale() throws SDKException {
        m_logon.setUserDefaultLocale();
    }

    public Locale getLocale() throws SDKException {
        return m_logon.getLocale();
    }

    public void setLocale(Locale locale) throws SDKException {
        m_logon.setLocale(locale);
    }

  public Locale getEffectivePreferredViewingLocale()
      throws SDKException {
    return m_logon.getEffectivePreferredViewingLocale();
  }

}
