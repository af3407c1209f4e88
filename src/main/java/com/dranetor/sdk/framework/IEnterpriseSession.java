package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;

import java.util.Locale;

/**
 * This interface provides enterprise functions based on a user's session.
 * 
 */
public interface IEnterpriseSession {
  // ///////////////////////////////////////////////////////////////////////
  public interface CeEnterpriseVersion {
    /**
     * Versions are encoded as major * 100 plus minor * 10, so 8.5 is 850 and 11.0 is 1100. Plain
     * integer comparison therefore orders versions. getEnterpriseVersion and getAPSVersion return
     * values of this form.
     */
    int VERSION8_0 = 800;
    int VERSION8_5 = 850;
    int VERSION9_0 = 900;
    int VERSION10_0 = 1000;
    int VERSION11_0 = 1100;
  }

  /**
   * These are the values for the serviceType argument of getServiceNames. EnterpriseSession treats
   * only CE_SERVICE_ADMIN_SERVICES specially; any other value, this one included, requests all
   * services.
   */
  public static final int CE_SERVICE_ALL_SERVICES = 0;
  public static final int CE_SERVICE_ADMIN_SERVICES = 1;

  /**
   * APS version 8.5.
   */
  public static final int CE_APS_VERSION_850 = CeEnterpriseVersion.VERSION8_5;

  /**
   * Returns the Application Server Name
   * 
   * @return The Application Server Name
   */
  public String getAPSName();

  /**
   * Returns the Central Management Server Name.
   * 
   * @return The Central Management Server Name
   */
  public String getCMSName();

  /**
   * Returns the Version of the Application Server this session is connected to
   * 
   * @return the Enterprise Verison.
   * @throws SDKException
   * @see com.dranetor.sdk.framework.IEnterpriseSession.CeEnterpriseVersion
   */
  public int getEnterpriseVersion() throws SDKException;

  /**
   * Returns the Version of the Application Server this session is connected to
   * 
   * @return the Enterprise APS Verison.
   * @throws SDKException
   * @see com.dranetor.sdk.framework.IEnterpriseSession.CeEnterpriseVersion
   */
  public int getAPSVersion() throws SDKException;

  /**
   * getClusterMembers
   * 
   * @return servers names for this APS.
   */
  public String[] getClusterMembers() throws SDKException;

  /**
   * Returns the servers that are currently active in the cluster
   * 
   * @return An array of active server names in the cluster.
   * @throws SDKException
   */
  public String[] getActiveClusterMembers() throws SDKException;

  /**
   * Returns the cluster's name for this session.
   * 
   * @return The cluster name
   */
  public String getClusterName();

  /**
   * gets the logon token Manager
   */
  public ILogonTokenMgr getLogonTokenMgr() throws SDKException;

  /**
   * gets the plug-in Manager
   */
  public IPluginMgr getPluginManager() throws SDKException;

  /**
   * Gets the names of the servers in this cluster and APS
   * 
   * @return The servers in this cluster and APS
   * @exception SDKException
   */
  public String[] getServerNames() throws SDKException;

  /**
   * Gets the names of the services that meet specified requirements.<br>
   * <br>
   * <b>Not all received service names can be successfully passed to <code>getService()</code>.<br>
   * <br>
   * which services are visible is a configuration option in the Administrative Tool</b>
   * 
   * @param ServerName The name of the server.
   * @return An array of string representing for the service names.
   * @exception SDKException
   */
  public String[] getServiceNames(String ServerName, int serviceType)
      throws SDKException;

  /**
   * Gets a service object.
   * 
   * @param ServiceName The name of the service.
   * @return A generic <code>Object</code> representing the service.
   * @exception SDKException
   */
  public Object getService(String ServiceName) throws SDKException;

  /**
   * Gets a service object from a server.
   * 
   * @param serverName The name of the server.
   * @param serviceName The name of the service.
   * @return A generic <code>Object</code> representing the service.
   * @exception SDKException
   */
  public Object getService(String serverName, String serviceName)
      throws SDKException;

  /**
   * Gets the properties for the user's system.
   * 
   * @return The system information.
   * @throws SDKException
   */
  public IProperties getSystemInfoProperties() throws SDKException;

  /**
   * Gets a user's properties
   * 
   * @return The user's information.
   * @throws SDKException
   */
  public IUserInfo getUserInfo() throws SDKException;

  /**
   * Invalidate this session on the server
   */
  public void logoff();

  /**
   * Returns the associated serialized session string URL
   * 
   * @return A string of the associated serialized session URL
   * @throws SDKException
   */
  public String getSerializedSession() throws SDKException;

  /**
   * Gets the Security Info Manager
   * 
   * @return The Security Info Manager
   * @throws SDKException
   */
  public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

  /**
   * Returns true if a user's preference is to use the default viewing locale (aka the effectie
   * preferred viewing locale), false otherwise.
   * 
   * @return A boolean indicating a user preference of using the effective preferred viewing locale
   * @throws SDKException
   */
  public boolean isUserDefaultLocale() throws SDKException;

  /**
   * Sets a user to <b>not</b> use a preferred viewing locale (that is, they will use the default
   * viewing locale)
   * 
   * @throws SDKException
   */
  public void setUserDefaultLocale() throws SDKException;

  /**
   * Return the current preferred viewing locale for this user (if set), null (if not set)
   * 
   * @return The user's preferred view locale
   */
  public Locale getLocale() throws SDKException;

  /**
   * Sets the preferred viewing locale for this user (either at session (transient), if the user's
   * preferred viewing locale is the default, otherwise to the CMS)
   * 
   * @param locale The preferred viewing locale to be used
   * @throws SDKException
   */
  public void setLocale(Locale locale) throws SDKException;

  /**
   * Returns the effective viewing locale for this user, or (if none) that of the underlying
   * installation.
   * 
   * @return The effective viewing locale for this user
   */
  public Locale getEffectivePreferredViewingLocale() throws SDKException;
}
