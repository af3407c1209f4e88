/*
 * Opens and keeps one authenticated session with the CRM SOAP service. Both constructors end in
 * connect, which builds the stub for the session's server address, attaches the session id as a
 * SOAP header and records that address. The object names and per-object descriptions are fetched
 * on first request and then cached for the connection's life, under the object's lock. Service
 * failures are logged and turned into SalesForceException with a message key, except in
 * getSObjectDescription, which passes RemoteException on.
 */
package com.dranetor.data.salesforce;

import OCA.OCAdbdll.DbError;

import com.dranetor.data.salesforce.report.ReportSource;
import com.dranetor.data.salesforce.sobject.SObjectDescription;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.SessionHeader;
import com.sforce.soap.partner.SforceServiceLocator;
import com.sforce.soap.partner.SoapBindingStub;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * A session with the CRM web service: its client stub, the names and descriptions of the service's
 * objects (read once), and its reports.
 */
public class SforceConnection
{
  private static final Logger LOG = Logger.getLogger("com.dranetor.data.salesforce");
  private SoapBindingStub stub;
  private String serverURL;
  private String[] tableNames;
  /**
   * Description cache keyed by object name. It is filled only by getSObjectDescription and is
   * never cleared.
   */
  private final Hashtable descriptions = new Hashtable();
  /**
   * Created during field initialisation, before either constructor runs connect, so the stub is
   * still null at that moment.
   */
  private final ReportSource reportSource = new ReportSource(this);

  /** Uses a session that the caller already has on the service at serverURL. */
  public SforceConnection(String sessionID, String serverURL, int socketTimeout) throws SalesForceException
  {
    // The session id is not checked here. A bad or expired one only shows up on the first service
    // call.
    connect(serverURL, sessionID, socketTimeout);
  }

  /** Logs on to the service at server; stateful or not, the session is kept for the connection's life. */
  public SforceConnection(String server, String userId, String password, int socketTimeout, boolean isStatefulLogon)
    throws SalesForceException
  {
    try
    {
      // This stub serves the login call only. The session then goes to the server address that
      // login returns, not to server.
      SoapBindingStub logon = new SforceServiceLocator().getSoap(new URL(server));
      logon.setTimeout(socketTimeout);
      LoginResult result = logon.login(userId, password);
      connect(result.getServerUrl(), result.getSessionId(), socketTimeout);
    }
    catch (MalformedURLException | RemoteException e)
    {
      // The cause only reaches the log. The thrown exception carries the LOGIN_FAILED message and
      // nothing else.
      LOG.error("Logon to " + server + " failed: " + e);
      throw new SalesForceException(DbError.DbErr_LogonFailed, "LOGIN_FAILED");
    }
  }

  private void connect(String url, String sessionID, int socketTimeout) throws SalesForceException
  {
    try
    {
      SforceServiceLocator locator = new SforceServiceLocator();
      stub = locator.getSoap(new URL(url));
      stub.setTimeout(socketTimeout);
      SessionHeader header = new SessionHeader();
      header.setSessionId(sessionID);
      // The header goes under the service's namespace so that every later call through this stub
      // carries the session id.
      stub.setHeader(locator.getServiceName().getNamespaceURI(), "SessionHeader", header);
      // Set only after the stub is built, so a failed connect leaves the connection without an
      // address.
      serverURL = url;
    }
    catch (MalformedURLException e)
    {
      throw new SalesForceException(DbError.DbErr_LogonFailed, "LOGIN_FAILED");
    }
  }

  /** Sends the service calls through an HTTP proxy. */
  public static void setProxy(String host, String port, String user, String password)
  {
    // These are process-wide settings that affect every HTTP connection in the JVM. A null
    // argument makes System.setProperty throw NullPointerException.
    System.setProperty("http.proxyHost", host);
    System.setProperty("http.proxyPort", port);
    System.setProperty("http.proxyUser", user);
    System.setProperty("http.proxyPassword", password);
  }

  public SoapBindingStub getStub()
  {
    return stub;
  }

  public ReportSource getReportSource()
  {
    return reportSource;
  }

  /** The qualifier of the tables: the service's address. */
  public String[] getQualifiers()
  {
    // The qualifier array always has exactly one entry, the address set by connect.
    return new String[] { serverURL };
  }

  /** The names of the service's objects. */
  public synchronized String[] getTableNames() throws SalesForceException
  {
    // Fetched once. After a failure the field stays null, so the next call tries again.
    if (tableNames == null)
    {
      try
      {
        tableNames = stub.describeGlobal().getTypes();
      }
      catch (RemoteException e)
      {
        LOG.error("describeGlobal failed: " + e);
        throw new SalesForceException(DbError.DbErr_Unexpected, "Unexpected");
      }
    }
    return tableNames;
  }

  public boolean isSObjectTable(String name)
  {
    try
    {
      // Exact, case-sensitive match. A failure to fetch the names counts as not a table.
      return Arrays.asList(getTableNames()).contains(name);
    }
    catch (SalesForceException e)
    {
      return false;
    }
  }

  public synchronized SObjectDescription getSObjectDescription(String name) throws RemoteException
  {
    // A RemoteException from describeSObject propagates, and nothing is cached, so the next call
    // retries.
    SObjectDescription description = (SObjectDescription)descriptions.get(name);
    if (description == null)
    {
      description = new SObjectDescription(stub.describeSObject(name));
      descriptions.put(name, description);
    }
    return description;
  }
}
