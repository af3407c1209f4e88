package com.dranetor.data.salesforce;

import OCA.OCAdbdll.DBTypeMappingInfo;
import OCA.OCAdbdll.DbBindingHandleHolder;
import OCA.OCAdbdll.DbDLLOperations;
import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfo;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbFetchTableInfoOptions;
import OCA.OCAdbdll.DbFetchTableOptions;
import OCA.OCAdbdll.DbFieldBindingInfo;
import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbFieldInfoHolder;
import OCA.OCAdbdll.DbFieldKind;
import OCA.OCAdbdll.DbFieldRangeNode;
import OCA.OCAdbdll.DbForeignKeyInfo;
import OCA.OCAdbdll.DbInfoType;
import OCA.OCAdbdll.DbInitializationInfo;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbMatchLogonInfoOptions;
import OCA.OCAdbdll.DbParameterInfo;
import OCA.OCAdbdll.DbQueryDefinition1;
import OCA.OCAdbdll.DbQueryDefinition2;
import OCA.OCAdbdll.DbQueryOptions;
import OCA.OCAdbdll.DbQueryType;
import OCA.OCAdbdll.DbReadLocation;
import OCA.OCAdbdll.DbReadRecordOptions;
import OCA.OCAdbdll.DbRelationshipValue;
import OCA.OCAdbdll.DbServerFnAdditionalInfo;
import OCA.OCAdbdll.DbServerFnArgumentInfo;
import OCA.OCAdbdll.DbServerFunctionCategory;
import OCA.OCAdbdll.DbServerFunctionInfo;
import OCA.OCAdbdll.DbServerFunctionSupportInfo;
import OCA.OCAdbdll.DbServerFunctionSupportInfoHolder;
import OCA.OCAdbdll.DbSortFieldInfo;
import OCA.OCAdbdll.DbSummaryOperation;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableInfoHolder;
import OCA.OCAdbdll.DbTableLinkInfo;
import OCA.OCAdbdll.DbTableType;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.DbValueKind;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.DbValueTypeHolder;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHolder;
import OCA.OCAdbdll.SeqDbIndexInfosHolder;
import OCA.OCAdbdll.SeqDbParameterInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqOctetHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.SeqWstringHolder;
import OCA.OCAdbdll.datum_value;

import com.dranetor.data.salesforce.command.CustomCommand;
import com.dranetor.data.salesforce.command.FieldValue;
import com.dranetor.data.salesforce.command.RecordBuffer;
import com.dranetor.data.salesforce.report.ReportFieldSet;
import com.dranetor.data.salesforce.report.ReportRowset;
import com.dranetor.data.salesforce.report.ReportSource;
import com.dranetor.data.salesforce.report.ReportTable;
import com.dranetor.data.salesforce.report.ReportTableList;
import com.dranetor.data.salesforce.report.StoredProcInfo;
import com.dranetor.data.salesforce.sobject.SObjectDescription;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import com.sforce.soap.partner.ChildRelationship;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.QueryOptions;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.SforceServiceLocator;
import com.sforce.soap.partner.SoapBindingStub;
import com.sforce.soap.partner.SoapType;
import com.sforce.soap.partner.fault.ApiFault;
import com.sforce.soap.partner.fault.ExceptionCode;
import com.sforce.soap.partner.fault.InvalidSObjectFault;
import com.sforce.soap.partner.sobject.SObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.axis.message.MessageElement;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Salesforce Crystal Reports Data Access Class
 **/
public class CRDB_SalesForceImpl implements DbDLLOperations
{

  /** Local class for this object to log messages. */
  private static final Logger LOG = Logger.getLogger("com.dranetor.data.salesforce");
  ResourceBundle messages = MessageBundles.bundle;
  private ORB orb;
  private Hashtable connections;
  private Hashtable rowsets;


  /**
   * Constructor
   * <p>
   * @param sIORFile - IOR File Name
   * @param serverTimeout - Timeout value for the server
   */
  @SuppressWarnings("unchecked")
  public CRDB_SalesForceImpl(String sIORFile, long serverTimeout)
  {
    this.orb = ServiceMgrFactory.getServiceMgr().getORB();

    LOG.log(Level.DEBUG, "enter CRDB_SalesForceImpl()");

    try {
      messages = ResourceBundle.getBundle("SForceServerRes");

    } catch (Throwable thr) {

      LOG.log(Level.FATAL, thr.getMessage());
      System.exit(0);

    }

    connections = new Hashtable(10);
    rowsets = new Hashtable(10);

    LOG.log(Level.DEBUG, "leave CRDB_SalesForceImpl(String sIORFile, long serverTimeout)");

  }


  /**
   * Constructor
   **/
  @SuppressWarnings("unchecked")
  public CRDB_SalesForceImpl()
  {
    this.orb = ServiceMgrFactory.getServiceMgr().getORB();

    LOG.log(Level.DEBUG, "enter CRDB_SalesForceImpl()");

    try {
      messages = ResourceBundle.getBundle("SForceServerRes");

    } catch (Throwable thr) {

      LOG.log(Level.FATAL, thr.getMessage());
      System.exit(0);

    }

    connections = new Hashtable(10);
    rowsets = new Hashtable(10);

    LOG.log(Level.DEBUG, "leave CRDB_SalesForceImpl()");

  }


  public DbError DbHandleThrowableExecption(java.lang.Throwable exception)
  {
    LOG.log(Level.FATAL, exception.toString());

    if( exception instanceof OutOfMemoryError) {

      return DbError.DbErr_MemoryFull;

    }

    return DbError.DbErr_Unexpected;
  }


  // ________________________
  private DbErrorInfo errorInfo(DbError errCode, String errMessage)
  {
    DbErrorInfo[] detailedErrorInfo = new DbErrorInfo[0];
    return new DbErrorInfo(detailedErrorInfo, errCode, errMessage, 0);
  }


  // ________________________
  private DbErrorInfo errorInfo(DbError errCode, String errMessage, int vendorCode)
  {
    DbErrorInfo[] detailedErrorInfo = new DbErrorInfo[0];
    return new DbErrorInfo(detailedErrorInfo, errCode, errMessage, vendorCode);
  }


  // ___________________________
  public DbError DbInitialize(DbInitializationInfo initInfo, String dbInitializeData, DbErrorInfoHolder holder)
  {

    LOG.log(Level.DEBUG, "Enter DbInitialize()");

    LOG.log(Level.INFO, "return no error");
    holder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbInitialize()");
    return DbError.DbErr_NoError;

  }


  // ___________________________
  public DbError ReadLOB(int connectionHandle, int dataHandle, int byteOffsetFrom, short byteOffsetTo,
      SeqOctetHolder blobdata, DbErrorInfoHolder blobErrorHolder)
  {

    LOG.log(Level.DEBUG, "Enter ReadLOB()");

    blobErrorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave ReadLOB()");
    return DbError.DbErr_NoError;

  }


  // ___________________________
  @SuppressWarnings("unchecked")
  public DbError DbTerminate(String bstrReserved, DbErrorInfoHolder DbTerminate)
  {

    LOG.log(Level.DEBUG, "Enter DbTerminate()");

    DbTerminate.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbTerminate()");
    return DbError.DbErr_NoError;

  }


  // ___________________________
  public DbError DbGetInfo(int connectionHandle, DbInfoType infoType, IntHolder out,
      DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbGetInfo()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbGetInfo()");
    return DbError.DbErr_NoError;

  }


  // ___________________________
  public DbError DbFetchDatabaseType(String options, StringHolder bstrDatabasetype,
      DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbFetchDatabaseType()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));
    bstrDatabasetype.value = "test";

    LOG.log(Level.DEBUG, "Leave DbFetchDatabaseType()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  /**
   * Make a connection to the server
   * <p>
   * @param logonInfo - Logon Info that needs to be validated to login to the server
   * @param handleHolder - Receives the logon info
   * @param out - Connection Handle of the login connection
   * @param holder -  Handle of the error to pass back as to determine if login
   * was successful or unsuccessful
   **/
  @SuppressWarnings("unchecked")
  public DbError DbLogonServer(DbLogonInfo logonInfo, DbLogonInfoHolder handleHolder, String bstrServerName,
      String strDatabaseName, IntHolder out, DbErrorInfoHolder holder)
  {
    String defaultVer = System.getProperty("java.version");
    LOG.log(Level.DEBUG, "JDK Version:" + defaultVer);

    LOG.log(Level.DEBUG, "Enter DbLogonServer()");
    // Do we have credentials?
    String logonProperties = logonInfo.logonProperties;
    if ( logonProperties == null ||  logonProperties.equals("")){
      holder.value = errorInfo(DbError.DbErr_InvalidArgument, MessageBundles.bundle.getString("LOGINERROR"));
      handleHolder.value = logonInfo;
      LOG.log(Level.FATAL, "Leave DbLogonServer()");
      return DbError.DbErr_InvalidArgument;
    }
    boolean isStatefulLogon = true;

    // parse the logon properties and look for user id/password
    // or sessionID / serverURL (for session based connectivity)
    try {
      String userId = null;
      String password = null;
      String sessionID = null;
      String serverURL = null;
      String useProxy = null;
      Hashtable props = parseLogonProperties(logonProperties);

	  if(props.containsKey("UserID")) userId = props.get("UserID").toString(); 
	  if(props.containsKey("Password")) password = props.get("Password").toString();
	  if(props.containsKey("sessionID")) sessionID = props.get("sessionID").toString();
	  if(props.containsKey("serverURL")) serverURL = props.get("serverURL").toString();

    // set up the http proxy if requested
    LOG.info("Entering set up http proxy:");
	if(props.containsKey("useProxy")) useProxy = props.get("useProxy").toString();
    LOG.debug("use Proxy value equals "+ useProxy);
    if ((useProxy != null) &&
        (useProxy.equalsIgnoreCase("true")))
    {
      // set proxy information.
      LOG.info("Setting up http proxy:");
      String proxyHost = (props.get("proxyAddress")).toString();
      String proxyPort = (props.get("proxyPort")).toString();
      String proxyUser = (props.get("proxyUsername")).toString();
      String proxyPassword = (props.get("proxyPassword")).toString();
      LOG.debug("proxy Host: "      + proxyHost);
      LOG.debug("proxy Port: "      + proxyPort);
      LOG.debug("proxy User: "      + proxyUser);
      LOG.debug("proxy Password: "  + "********");

      SforceConnection.setProxy(proxyHost, proxyPort, proxyUser, proxyPassword);
    }


      SforceConnection salesForce = null;
      if ((userId == null || userId.equalsIgnoreCase("")) ||
         (password == null || password.equalsIgnoreCase("")))
      {
        if ((sessionID == null || sessionID.equalsIgnoreCase("")) ||
            (serverURL == null || serverURL.equalsIgnoreCase("")))
        {
          holder.value = errorInfo(DbError.DbErr_LogonFailed, MessageBundles.bundle.getString("INVALID_CREDENTIAL"));
          handleHolder.value = logonInfo;
          LOG.log(Level.FATAL, "Error Code: 13");
          LOG.fatal("Error Message: " + holder.value.errmsg);
          LOG.fatal("Leave  CRDB_SalesForceImpl.DbLogonServer()");
          return DbError.DbErr_LogonFailed;
        }
        else
        {
          // we have a session ID, use it
          String strSocketTimeout = props.get("SocketTimeout").toString();
          int socketTimeout = Integer.parseInt(strSocketTimeout);
          salesForce = new SforceConnection(sessionID, serverURL, socketTimeout);
        }
      }
      else
      {        
        // we have user ID and password, use them to log into server
        String server = (props.get("Server")).toString();
        String strSocketTimeout = props.get("SocketTimeout").toString();
        int socketTimeout = Integer.parseInt(strSocketTimeout);

        salesForce = new SforceConnection(server, userId, password, socketTimeout, isStatefulLogon);
        
      }

      connections.put(new Integer(out.value), salesForce);

    } catch(SalesForceException sfe) {
      LOG.log(Level.FATAL, "Exception Happened when login:" + sfe.toString() );
      DbErrorInfo errorInfo = sfe.getErrorInfo();
      holder.value = errorInfo;
      handleHolder.value = logonInfo;
      LOG.log(Level.FATAL, "Error Code:" + errorInfo.errCode.value());
      LOG.fatal("Leave  CRDB_SalesForceImpl.DbLogonServer()");
      return errorInfo.errCode;
    }

    holder.value = errorInfo(DbError.DbErr_NoError, MessageBundles.bundle.getString("No_error"));
    LOG.log(Level.INFO, "server handle: " + out.value);
    handleHolder.value = logonInfo;
    
    LOG.log(Level.DEBUG, "Leave DbLogonServer()");
    return DbError.DbErr_NoError;

  }


  // ___________________________
  @SuppressWarnings("unchecked")
  public DbError DbLogoffServer(int connectionHandle, DbErrorInfoHolder errorHolder)
  {
    LOG.log(Level.DEBUG, "Enter DbLogoffServer()");

    SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));
    if (salesForce != null && salesForce.getReportSource() != null) {
    	salesForce.getReportSource().logoff();
    }
    connections.remove(new Integer(connectionHandle));

    LOG.log(Level.DEBUG, "Leave DbLogoffServer()");
    errorHolder.value = errorInfo(DbError.DbErr_NoError, MessageBundles.bundle.getString("No_error"));
    return DbError.DbErr_NoError;
  }


  // ___________________________
  @SuppressWarnings("unchecked")
  public DbError DbFetchServerName(int connectionHandle, StringHolder bstrServerName,
      DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbFetchServerName()");

    bstrServerName.value = "";
    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbFetchServerName()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  public DbError DbMatchLogonInfo(DbLogonInfo oldData, DbLogonInfo newData, String bstrReserved,
      String bstrHint, String bstrUserName, DbMatchLogonInfoOptions dbmatchlogoninfooptions[], BooleanHolder bMatchHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbMatchLogonInfo()");

    LOG.log(Level.DEBUG, "Leave DbMatchLogonInfo()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  public DbError DbFetchLogonUIInfo(int sUserSelection, DbLogonInfo prompt, String bstrReserved, String bsrtServerName,
      DbLogonInfoHolder uiHolder, DbErrorInfoHolder in)
  {


    LOG.log(Level.DEBUG, "Enter DbFetchLogonUIInfo()");

    in.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));
    uiHolder.value = prompt;

    LOG.log(Level.DEBUG, "Leave DbFetchLogonUIInfo()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  public DbError DbUpdateLogonInfo(int connectionHandle, DbLogonInfo oldData, DbLogonInfoHolder newData,
      String bstrReserved, String bstrHint, DbErrorInfoHolder errorHolder)
  {
    LOG.log(Level.DEBUG, "Enter DbUpdateLogonInfo()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));
    newData.value = oldData;

    LOG.log(Level.DEBUG, "Leave DbUpdateLogonInfo()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  /**
   * Retrieves the qualifiers for the requested tables
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param tableOptions - Request Options For The Table
   * @param bstrTableSpecifier - Specifies Table
   * @param qualifierHolder - Holds the Qualifiers
   * @param outCount - Number of Qualifiers Returned
   * @param errorHolder - Holds Error Info
   **/
  @SuppressWarnings("unchecked")
  public DbError DbFetchTableQualifiers(int connectionHandle, DbFetchTableOptions tableOptions, String bstrTableSpecifier,
      SeqWstringHolder qualifierHolder, IntHolder outCount, DbErrorInfoHolder errorHolder)
  {
    String qualifiers[] = {};

    LOG.log(Level.DEBUG, "Entering CRDB_SalesForceImpl.DbFetchTableQualifiers()");

    SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));
    if( salesForce == null) {
        errorHolder.value = errorInfo(DbError.DbErr_InvalidArgument, MessageBundles.bundle.getString("NullConnectError"));
        LOG.log(Level.FATAL, "Leave  CRDB_SalesForceImpl.DbFetchTableQualifiers()");
        return DbError.DbErr_InvalidArgument;
    }
    qualifiers = salesForce.getQualifiers();

    qualifierHolder.value = qualifiers;
    outCount.value = qualifiers.length;

    errorHolder.value = errorInfo(DbError.DbErr_NoError, MessageBundles.bundle.getString("No_error"));
    LOG.log(Level.DEBUG, "Leave  CRDB_SalesForceImpl.DbFetchTableQualifiers()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  /**
   * To Get a list of table
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param tableOptions - Request Options For The Table
   * @param bstrTableSpecifier - Specifies Table
   * @param tableHolder - Holds the Tables
   * @param outCount - Number of Tables
   * @param errorHolder - Holds Error Info
   **/
  public DbError DbFetchTableList(int connectionHandle, DbFetchTableOptions tableOptions, String bstrTableSpecifier,
      boolean fDetermineNumRecords, SeqDbTableInfosHolder tableHolder, IntHolder outCount,
      DbErrorInfoHolder errorHolder)
  {
    DbTableInfo aTableInfo;
    ReportTableList reportList;
    StoredProcInfo reportInfo;


    LOG.log(Level.DEBUG, "Enter DbFetchTableList()");

    try {

      SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));
      String[] qualifier = salesForce.getQualifiers();



      String[] tables = salesForce.getTableNames();
      reportList = null;
      try {
			ReportSource reportSource = salesForce.getReportSource();
	        reportList = reportSource.getTableList();
      }catch(SalesForceException sfe) {
    	  LOG.error("Error retrieving report list in DbFetchTableList", sfe);
      }

      int numTables = tables != null ? tables.length : 0;
      int numReports = reportList != null ? reportList.size() : 0;

      if (numTables <= 0 && numReports <= 0){
    	aTableInfo = new DbTableInfo(0,
                                    " ",
                                    " ",
                                    " ",
                                    0,
                                    qualifier,
                                    DbTableType.TableType_BaseTable,
                                    " ",
                                    false,
                                    false,
                                    " ",
                                    false,
                                    " ",
                                    new byte[]{0},
                                    0,
                                    false,
                                    " ");
        tableHolder.value = new DbTableInfo[] {aTableInfo};
        outCount.value = 0;
        errorHolder.value = errorInfo(DbError.DbErr_TableNotFound, MessageBundles.bundle.getString("NoOutputTable"));
        LOG.log(Level.FATAL, "Exiting  CRDB_SalesForceImpl.DbFetchTableList()" );
        return DbError.DbErr_TableNotFound;

      }

      DbTableInfo[] aTableInfoArr = new DbTableInfo[numTables + numReports];

      for (int i = 0; i < numTables; i++) {
        aTableInfoArr[i] = new DbTableInfo(0,
                                           tables[i],
                                           "",
                                           tables[i],
                                           1,
                                           qualifier,
                                           DbTableType.TableType_BaseTable,
                                           "",
                                           false,
                                           false,
                                           "",
                                           false,
                                           "",
                                           new byte[]{0},
                                           0,
                                           false,
                                           "");
      }

      for (int i = 0; i < numReports; i++) {
    	reportInfo = reportList.get(i);

        String reportDesc = reportInfo.getDescription();
        if (reportDesc == null) {
        	reportDesc = "";
        }
        aTableInfoArr[numTables + i] = new DbTableInfo(0,
                                                       reportInfo.getName(),
                                                       reportDesc,
                                                       reportInfo.getTitle(),
                                                       2,
                                                       new String[]{qualifier[0], reportInfo.getSchema()},
                                                       DbTableType.TableType_StoredProc,
                                                       "",
                                                       false,
                                                       false,
                                                       "",
                                                       false,
                                                       "",
                                                       new byte[]{0},
                                                       0,
                                                       false,
                                                       "");

      }

      tableHolder.value = aTableInfoArr;
      outCount.value = numTables + numReports;

    } catch(SalesForceException sfe) {
      String[] qualifier = {" "};
      aTableInfo = new DbTableInfo(0,
                                   " ",
                                   " ",
                                   " ",
                                   0,
                                   qualifier,
                                   DbTableType.TableType_BaseTable,
                                   " ",
                                   false,
                                   false,
                                   " ",
                                   false,
                                   " ",
                                   new byte[]{0},
                                   0,
                                   false,
                                   " ");
      tableHolder.value = new DbTableInfo[] {aTableInfo};
      outCount.value = 0;
      DbErrorInfo errorInfo = sfe.getErrorInfo();
      errorHolder.value = errorInfo;
      LOG.log(Level.FATAL, "Exiting  CRDB_SalesForceImpl.DbFetchTableList()" + sfe.toString() );
      return errorInfo.errCode;
    }

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbFetchTableList()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  /**
   * This API retrieves a structure containing all necessary information to refer
   * to and describe the table (optionally a view or stored procedure)
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param bstrFullyQualifiedTableName - Specifies Table
   * @param tableOptions - Request Options For The Table
   * @param tableHolder - Hold the Table Data
   * @param errorHolder - Hold Error Info
   **/
  public DbError DbFetchTableInfoEx(int connectionHandle, String bstrFullyQualifiedTableName, DbFetchTableInfoOptions tableOptions,
      DbTableInfoHolder tableHolder, DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbFetchTableInfoEx()");

    String[] qualifier;
    ReportTableList reportList;
    StoredProcInfo reportInfo;

    SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));
    if(salesForce.isSObjectTable(bstrFullyQualifiedTableName)) {

      qualifier = salesForce.getQualifiers();
      tableHolder.value = new DbTableInfo(0,
                                          bstrFullyQualifiedTableName,
                                          "",
                                          bstrFullyQualifiedTableName,
                                          1,
                                          qualifier,
                                          DbTableType.TableType_BaseTable,
                                          "",
                                          false,
                                          false,
                                          "",
                                          false,
                                          "",
                                          new byte[]{0},
                                          0,
                                          false,
                                          "");

      errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));


    }
    else {

      reportList = null;
      try {
			ReportSource reportSource = salesForce.getReportSource();
	        reportList = reportSource.getTableList();
      }catch(SalesForceException sfe) {
    	  LOG.error("Could not retrieve report list in DbFetchTableInfoEx", sfe);
      }
      if (reportList == null ||
          !reportList.containsTable(bstrFullyQualifiedTableName)) {
        String[] qualifiers = {""};
        tableHolder.value = new DbTableInfo(0,
                                            "",
                                            "",
                                            "",
                                            0,
                                            qualifiers,
                                            DbTableType.TableType_Unknown,
                                            "",
                                            false,
                                            false,
                                            "",
                                            false,
                                            "",
                                            new byte[]{0},
                                            0,
                                            false,
                                            "");
        errorHolder.value = errorInfo(DbError.DbErr_TableNotFound, MessageBundles.bundle.getString("NoOutputTable"));
        LOG.error(errorHolder.value.errmsg);
        LOG.debug("Exiting  CRDB_SalesForceImpl.DbFetchTableInfoEx()");
        return DbError.DbErr_TableNotFound;

      }
      else {

        qualifier = salesForce.getQualifiers();
        reportInfo = reportList.getTable(bstrFullyQualifiedTableName);
        tableHolder.value = new DbTableInfo(0,
                                            reportInfo.getName(),
                                            "",
                                            reportInfo.getTitle(),
                                            2,
                                            new String[]{qualifier[0], reportInfo.getSchema()},
                                                DbTableType.TableType_StoredProc,
                                                reportInfo.getName().replace(' ', '_'),
                                            false,
                                            false,
                                            "",
                                            false,
                                            "",
                                            new byte[]{0},
                                            0,
                                            false,
                                            "");

        errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

      }
    }

    LOG.log(Level.DEBUG, "Leave DbFetchTableInfoEx()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  public DbError DbFreeTableInfo(DbTableInfo tableInfo)
  {

    LOG.log(Level.INFO, "In DbFreeTableInfo");

    LOG.log(Level.INFO, "leave DbFreeTableInfo");

    return DbError.DbErr_NoError;
  }


  // ___________________________
  /**
   * To Find out Attributes of a table; ie Name and Type of the fields
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param tableInfo - Table Info with the Table Name
   * @param parameterInfo - Return Parameter If applicable
   * @param parameters - Array
   * @param fieldCount - Number of fields
   * @param fieldHolder - Holds the Fields of the Table
   * @param errorHolder - Holds Error Info
   **/
  @SuppressWarnings("unchecked")
  public DbError DbFetchTableFields(int connectionHandle, DbTableInfo tableInfo, int parameterInfo, DbParameterInfo[] parameters,
    DbValue[] value, IntHolder fieldCount, SeqDbFieldInfosHolder fieldHolder, DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbFetchTableFields()");

    SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));
    String bstrFullyQualifiedTableName = tableInfo.tableName;

    if ( ((Object) tableInfo.tableType).equals(DbTableType.TableType_StoredProc) ) {

      try {

    	ReportSource reportSource = salesForce.getReportSource();
    	ReportTableList reportList = reportSource.getTableList();
        String reportName = reportList.findName(tableInfo.fullyQualifiedName);

        if (reportName == null ) {
          throw new SalesForceException(DbError.DbErr_TableNotFound, "NoOutputTable");
        }

        ReportTable reportTable = reportSource.getTable(reportName, true);
        if (reportTable != null) {
          ReportFieldSet fieldNames = reportTable.getFieldSet();
          int[] precisions = fieldNames.getSizes();
          int[] scales = fieldNames.getScales();
          String[] names = fieldNames.getNames();
          DbFieldInfo[] fields = new DbFieldInfo[fieldNames.getCount()];
          for (int i = 0; i < fieldNames.getCount(); i++) {
            DbValueType fieldType = fieldNames.getType(i);
            fields[i] = new DbFieldInfo(0,
                                        tableInfo,
                                        DbFieldKind.DbFieldKind_Unknown,
                                        names[i],
                                        "",
                                        DbSummaryOperation.NoOp,
                                        names[i],
                                        fieldType,
                                        precisions[i],
                                        0,
                                        scales[i]);
          }

          fieldHolder.value = fields;
          fieldCount.value = fields.length;

        }

      } catch(SalesForceException sfe) {
        if (fieldHolder.value == null) {
          DbFieldInfo[] fields = new DbFieldInfo[1];
          fields[0] = new DbFieldInfo(0,
                                      new DbTableInfo(0, "", "", "", 0, new String[]{""}, DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[]{0}, 0, false, ""),
                                      DbFieldKind.DbFieldKind_Unknown,
                                      "",
                                      "",
                                      DbSummaryOperation.NoOp,
                                      "",
                                      DbValueType.unknownValue,
                                      0,
                                      0,
                                      0);

          fieldHolder.value = fields;
          fieldCount.value = 0;
        }

        errorHolder.value = sfe.getErrorInfo();
        LOG.log(Level.FATAL, "Leave DbFetchTableFields(): " + sfe.toString());
        return errorHolder.value.errCode;
      }
    }
    else {

      try {

        SObjectDescription sObjectDesc = salesForce.getSObjectDescription(bstrFullyQualifiedTableName);

        if (sObjectDesc != null) {
          Field[] fields = sObjectDesc.getFields();
          DbValueType unknownValue = DbValueType.unknownValue;

          if (fields != null) {
            DbFieldInfo[] fieldInfo = new DbFieldInfo[fields.length];
            int numFields = fields.length;

            for (int i = 0; i < numFields; i++) {
              SoapType soapType = fields[i].getSoapType();
              String fieldTypeName = fields[i].getType().getValue();
              DbValueType fieldType = ValueConverter.toValueType(soapType.getValue(), fieldTypeName);
              fieldInfo[i] = new DbFieldInfo(0,
                                             tableInfo,
                                             DbFieldKind.DbFieldKind_Unknown,
                                             fields[i].getName(),
                                             "",
                                             DbSummaryOperation.NoOp,
                                             fields[i].getLabel(),
                                             fieldType,
                                             fields[i].getLength(),
                                             0,
                                             fields[i].getPrecision());

            }

            fieldHolder.value = fieldInfo;
            fieldCount.value = fieldInfo.length;
          }

        }

      } catch(InvalidSObjectFault ise) {
        if (fieldHolder.value == null) {
          DbFieldInfo[] fields = new DbFieldInfo[1];
          fields[0] = new DbFieldInfo(0,
                                      new DbTableInfo(0, "", "", "", 0, new String[]{""}, DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[]{0}, 0, false, ""),
                                      DbFieldKind.DbFieldKind_Unknown,
                                      "",
                                      "",
                                      DbSummaryOperation.NoOp,
                                      "",
                                      DbValueType.unknownValue,
                                      0,
                                      0,
                                      0);

          fieldHolder.value = fields;
          fieldCount.value = 0;
        }

        errorHolder.value = errorInfo(DbError.DbErr_TableNotFound, MessageBundles.bundle.getString("INVALID_TYPE"));
        LOG.log(Level.FATAL, "Leave DbFetchTableFields()" + ise.toString());
        return DbError.DbErr_TableNotFound;
      } catch(RemoteException re) {
        if (fieldHolder.value == null) {
          DbFieldInfo[] fields = new DbFieldInfo[1];
          fields[0] = new DbFieldInfo(0,
                                      new DbTableInfo(0, "", "", "", 0, new String[]{""}, DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[]{0}, 0, false, ""),
                                      DbFieldKind.DbFieldKind_Unknown,
                                      "",
                                      "",
                                      DbSummaryOperation.NoOp,
                                      "",
                                      DbValueType.unknownValue,
                                      0,
                                      0,
                                      0);

          fieldHolder.value = fields;
          fieldCount.value = 0;
        }

        errorHolder.value = errorInfo(DbError.DbErr_Unexpected, re.toString());
        LOG.log(Level.FATAL, "Leave DbFetchTableFields()" + re.toString());
        return DbError.DbErr_Unexpected;
      }

    }

    if (fieldHolder.value == null) {
      DbFieldInfo[] fields = new DbFieldInfo[1];
      fields[0] = new DbFieldInfo(0,
                                  new DbTableInfo(0, "", "", "", 0, new String[]{""}, DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[]{0}, 0, false, ""),
                                  DbFieldKind.DbFieldKind_Unknown,
                                  "",
                                  "",
                                  DbSummaryOperation.NoOp,
                                  "",
                                  DbValueType.unknownValue,
                                  0,
                                  0,
                                  0);

      fieldHolder.value = fields;
      fieldCount.value = 0;
    }

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbFetchTableFields()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  public DbError DbFetchTableParameters(int connectionHandle, DbTableInfo tableInfo, IntHolder parameterCountHolder,
      SeqDbParameterInfosHolder parameterHolder, DbErrorInfoHolder errorHolder)
  {
   /**
     * Here we should retrieve detail information of parameters of a table or
     * view or store procedure from database system, including parameter's name,
     * in or out, value type, length and default value. We just return nothing
     * here.
     */

	LOG.log(Level.DEBUG, "Enter DbFetchTableParameters()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbFetchTableParameters()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  /**
   * The DBServer calls this method to retrieve all the indexes defined for
   * the table/stored procedure/or view
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param tableInfo - Table Info with the Table Name
   * @param indexCount - Number of Indexes
   * @param indexHolder - Holds the Indexes of the Table
   * @param errorHolder - Holds Error Info
   **/
  public DbError DbFetchTableIndexes(int connectionHandle, DbTableInfo tableInfo, IntHolder indexCount,
      SeqDbIndexInfosHolder indexHolder, DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbFetchTableIndexes()");

    /**
     * Here we should retrieve all the indexes defined for the table/stored
     * procedure/or view
     */
    String DBname = null;
    String ownername = null;
    if (tableInfo.nQualifiers == 1)  {

      DBname = tableInfo.qualifiers[0];

    }
    else if (tableInfo.nQualifiers == 2) {

      DBname = tableInfo.qualifiers[0];
      ownername = tableInfo.qualifiers[1];

    }


    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbFetchTableIndexes()");
    return DbError.DbErr_NoError;
  }


  // _____________________________
  /**
   * To Get the ForeignKeyInfo
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param linktablePrimary - Primary From Link Table
   * @param linkTableForeign - Foreign From Link Table
   * @param foreignKeyCount - Number of Foreign Keys
   * @param foreignKeyHolder - Foreign Keys
   * @param errorHolder - Holds Error Info
   **/
  @SuppressWarnings("unchecked")
  public DbError DbGetForeignKeyInfo(int connectionHandle, DbTableInfo linktablePrimary, DbTableInfo linkTableForeign,
      IntHolder foreignKeyCount, SeqDbForeignKeyInfosHolder foreignKeyHolder, DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbGetForeignKeyInfo()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));
	if( salesForce == null) {
		errorHolder.value = errorInfo(DbError.DbErr_InvalidArgument, MessageBundles.bundle.getString("NullConnectError"));
	    LOG.log(Level.FATAL, "Leave  CRDB_SalesForceImpl.DbFetchTableQualifiers()");
		return DbError.DbErr_InvalidArgument;
	}

	boolean isLinkTablePrimaryValid = linktablePrimary != null &&
		linktablePrimary.fullyQualifiedName != null &&
		linktablePrimary.fullyQualifiedName.length() > 0 &&
		linktablePrimary.tableType == DbTableType.TableType_BaseTable;

	boolean isLinkTableForeignValid = linkTableForeign != null &&
		linkTableForeign.fullyQualifiedName != null &&
		linkTableForeign.fullyQualifiedName.length() > 0 &&
		linkTableForeign.tableType == DbTableType.TableType_BaseTable;

    try
    {
          if (isLinkTablePrimaryValid && isLinkTableForeignValid)
          {

          SObjectDescription sObjectDes = salesForce.getSObjectDescription(linktablePrimary.fullyQualifiedName);
          ChildRelationship[] childRelationships = sObjectDes.getChildRelationships();

          ArrayList foreignKeyArr = new ArrayList();

          if (childRelationships == null)
          {

              foreignKeyCount.value = 0;
              foreignKeyHolder.value = new DbForeignKeyInfo[0];
          }
          else
          {
              int numChildRel = 0;
              for (int i=0; i < childRelationships.length; i++)
              {
                  ChildRelationship childRelationship = childRelationships[i];

                  if (!linkTableForeign.fullyQualifiedName.equals(childRelationship.getChildSObject()))
                      continue;

                      numChildRel++;

                      DbForeignKeyInfo foreignKey = new DbForeignKeyInfo();

                      /***************************************
                       * Search SalePrice ItemNumber on INVENTORY
                       *
                       *      id
                       *       |
                       *  HasMany<---
                       *       |
                       *     BelongsTo
                       * Inventory<---Items
                       ***************************************/
                      foreignKey.primaryKeyName = "Id";               // id/primary key name on Inventory
                      foreignKey.foreignKeyName = childRelationship.getField();   // foreign key name on Items


                      DbTableLinkInfo linkInfo = new DbTableLinkInfo();
                      linkInfo.nFields = 1;
                      linkInfo.fromTableName = childRelationship.getChildSObject();                  // Items
                      linkInfo.fromFieldNames =  childRelationship.getField();                         // ItemNumber
                      linkInfo.toTableName = linktablePrimary.fullyQualifiedName;                     // Inventory
                      linkInfo.toFieldNames = "Id";

                      foreignKey.linkInfo = linkInfo;
                      foreignKeyArr.add(foreignKey);
                  }

                  foreignKeyCount.value = numChildRel;
                  foreignKeyHolder.value =
                                  (DbForeignKeyInfo[])foreignKeyArr.toArray(new DbForeignKeyInfo[foreignKeyArr.size()]);
              }
          }
      else
      {
          foreignKeyCount.value = 0;
          foreignKeyHolder.value = new DbForeignKeyInfo[0];
      }
    } catch(InvalidSObjectFault ex) {

      foreignKeyCount.value = 0;
      foreignKeyHolder.value = new DbForeignKeyInfo[0];
      errorHolder.value = errorInfo(DbError.DbErr_TableNotFound, MessageBundles.bundle.getString("INVALID_TYPE"));
      LOG.log(Level.FATAL, "Leave DbGetForeignKeyInfo(): " + ex.toString());
      return DbError.DbErr_TableNotFound;
    } catch(RemoteException re) {

      foreignKeyCount.value = 0;
      foreignKeyHolder.value = new DbForeignKeyInfo[0];
      errorHolder.value = errorInfo(DbError.DbErr_Unexpected, re.toString());
      LOG.log(Level.FATAL, "Leave DbGetForeignKeyInfo(): " + re.toString());
      return DbError.DbErr_Unexpected;
    }

    LOG.log(Level.DEBUG, "Leave DbGetForeignKeyInfo()");
    return DbError.DbErr_NoError;
  }


  // ___________________________
  public DbError DbBuildCommand(int connectionHandle, DbQueryDefinition1 queryType, DbQueryDefinition2 requiredFields,
                                DbQueryOptions queryOptions, boolean includeProperties, StringHolder fullQueryCommandFromUser,
                                DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbBuildCommand()");

    fullQueryCommandFromUser.value = "";
    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbBuildCommand()");
    return DbError.DbErr_NoError;
  }


   // ______________________
   public DbError DbBindToFieldEx(int connectionHandle, DbFieldBindingInfo fieldBindInfo,
                                  DbBindingHandleHolder bindingHandle, DbErrorInfoHolder errorHolder){

    return DbError.DbErr_NoError;
  }

  /**
   * Runs a report or a query and stores the resulting rowset under the
   * command handle.
   * <p>
   * @param connectionHandle - Connection Handle for the login
   * @param dbCmdKind - Kind of the command
   * @param queryType - Query Definition with the Required Fields
   * @param requiredFields - Query Definition Properties
   * @param queryOptions - Query Options
   * @param commandText - Text of the Command Result from user
   * @param relationshipValue - Relationship Value of Query
   * @param commandHandle - Query Handle of the Query
   * @param queryData - Query Data Returned from the Query Execution
   * @param errorHolder - Holds Error Info
   **/
  @SuppressWarnings("unchecked")
  public DbError DbExecuteQuery(int connectionHandle, DbQueryType dbCmdKind, DbQueryDefinition1 queryType,
      DbQueryDefinition2 requiredFields, DbQueryOptions queryOptions, String commandText, DbRelationshipValue relationshipValue,
      IntHolder commandHandle, SeqDbValuesHolder queryData, DbErrorInfoHolder errorHolder)
  {

    LOG.log(Level.DEBUG, "Enter DbExecuteQuery()");


    LOG.log(Level.DEBUG, commandText);

    DbTableInfo[] tables = null;
    String tableName = null;


    SforceConnection salesForce = (SforceConnection)connections.get(new Integer(connectionHandle));

    if ( ((Object) dbCmdKind).equals(DbQueryType.QueryType_StoredProcedure) ) {
      try {
        ReportSource reportSource = salesForce.getReportSource();
        ReportTableList reportList = reportSource.getTableList(false);
        String reportName = reportList.findName(commandText);
        if (reportName == null) {
          throw new SalesForceException(DbError.DbErr_TableNotFound, "NoOutputTable");
        }

        ReportTable reportTable = reportSource.getTable(reportName, false);

        String tableNameTmp = "";
        if (queryType.tables != null && queryType.tables.length > 0) {
          tableNameTmp = queryType.tables[0].tableName;
        }
        ReportRowset rowset = new ReportRowset(reportTable, queryType.requiredFields, 
            salesForce.getQualifiers(), tableNameTmp);
        
        
        DbValueKind valueKind = DbValueKind.DbSingleValueKind;
        DbValueType valueType = DbValueType.unknownValue;
        Any dbEofValue = orb.create_any();
        DbValue[] rowsetArr = new DbValue[1];
        rowsetArr[0] = new DbValue(100, valueKind, valueType, dbEofValue);
        queryData.value = rowsetArr;

        rowsets.put(new Integer(commandHandle.value), rowset);

      }
      catch(SalesForceException sfe) {
        DbValueKind valueKind = DbValueKind.DbSingleValueKind;
        DbValueType valueType = DbValueType.unknownValue;
        Any dbEofValue = orb.create_any();
        DbValue[] rowsetArr = new DbValue[1];
        rowsetArr[0] = new DbValue(100, valueKind, valueType, dbEofValue);
        queryData.value = rowsetArr;

        commandHandle.value = -1;

        errorHolder.value = sfe.getErrorInfo();
        LOG.log(Level.FATAL, "Leave DbExecuteQuery():" + sfe.toString());
        return errorHolder.value.errCode;
      } catch(java.lang.Throwable thr) {
        DbValueKind valueKind = DbValueKind.DbSingleValueKind;
        DbValueType valueType = DbValueType.unknownValue;
        Any dbEofValue = orb.create_any();
        DbValue[] rowsetArr = new DbValue[1];
        rowsetArr[0] = new DbValue(100, valueKind, valueType, dbEofValue);
        queryData.value = rowsetArr;

        commandHandle.value = -1;
        errorHolder.value = errorInfo(DbError.DbErr_Unexpected, thr.toString());
        return this.DbHandleThrowableExecption(thr);
      }

    }
    else {

      try {
        SoapBindingStub stub = salesForce.getStub();
        QueryOptions qo = new QueryOptions();
        qo.setBatchSize(new Integer(queryOptions.maxRecordsToRead));

        stub.setHeader( new SforceServiceLocator().getServiceName().getNamespaceURI(),
                        "QueryOptions",
                        qo);

        QueryResult qr = stub.query(commandText);

        DbValueKind valueKind = DbValueKind.DbSingleValueKind;
        DbValueType valueType = DbValueType.unknownValue;
        Any dbEofValue = orb.create_any();
        DbValue[] rowsetArr = new DbValue[1];
        rowsetArr[0] = new DbValue(100, valueKind, valueType, dbEofValue);
        queryData.value = rowsetArr;

        CustomCommand cmd = null;
        boolean useCount = false;
        if ( ((Object) dbCmdKind).equals(DbQueryType.QueryType_CustomCommand) ) {
            cmd = new CustomCommand(salesForce, commandText);
            // the query definition returned by the designer has empty list of fields
            //    so substitute it with the list of fields derived in the custom command parsing
            queryType.requiredFields = cmd.getRequiredFields();
            queryType.nRequiredFields = queryType.requiredFields.length;
            Hashtable flags = cmd.getFlags();
            if(flags.containsKey("count()".toLowerCase()))
                useCount = true;
	    }

        DbFieldInfo[] commandFields = queryType.requiredFields;
        int idColumn = findIdColumnIndex(queryType);
        String[] qualifiers = salesForce.getQualifiers();

        CommandRowset aCommandRowSet =  new CommandRowset(qr, commandFields, idColumn, qualifiers);
        aCommandRowSet.setType(dbCmdKind);
        aCommandRowSet.setHandle(connectionHandle);
        aCommandRowSet.setQuery(commandText);

        if (qr.getRecords() != null) aCommandRowSet.setFetchedCount(qr.getRecords().length);
        // if there is a command use it for counting
        if ( cmd != null ) {
            aCommandRowSet.setFlags(cmd.getFlags());
        }
        if( useCount ) {
            aCommandRowSet.enableCount();
        }
        int res = aCommandRowSet.getTotal();
        String fromPart = aCommandRowSet.getSql().toLowerCase();
        fromPart = fromPart.substring(Math.max(0, fromPart.indexOf(" from ")), fromPart.length()) + " total # fetched " + res;
        LOG.log(Level.DEBUG, fromPart);
        rowsets.put(new Integer(commandHandle.value), aCommandRowSet);

      }
      catch(ApiFault apie) {
        DbValueKind valueKind = DbValueKind.DbSingleValueKind;
        DbValueType valueType = DbValueType.unknownValue;
        Any dbEofValue = orb.create_any();
        DbValue[] rowsetArr = new DbValue[1];
        rowsetArr[0] = new DbValue(100, valueKind, valueType, dbEofValue);
        queryData.value = rowsetArr;

        commandHandle.value = -1;

        ExceptionCode code = apie.getExceptionCode();
        if (code == ExceptionCode.INVALID_FIELD) {
          errorHolder.value = errorInfo(DbError.DbErr_FieldNotFound, apie.toString());
          LOG.log(Level.FATAL, "Leave DbExecuteQuery():\n" + apie.toString());
          return DbError.DbErr_FieldNotFound;
        }
        else if (code == ExceptionCode.INVALID_TYPE) {
          errorHolder.value = errorInfo(DbError.DbErr_TableNotFound, apie.toString());
          LOG.log(Level.FATAL, "Leave DbExecuteQuery():\n" + apie.toString());
          return DbError.DbErr_TableNotFound;
        }
        else {
          errorHolder.value = errorInfo(DbError.DbErr_FailedToOpenRowset, apie.toString());
          LOG.log(Level.FATAL, "Leave DbExecuteQuery():\n" + apie.toString());
          return DbError.DbErr_FailedToOpenRowset;
        }
      } catch(java.lang.Throwable thr) {
        DbValueKind valueKind = DbValueKind.DbSingleValueKind;
        DbValueType valueType = DbValueType.unknownValue;
        Any dbEofValue = orb.create_any();
        DbValue[] rowsetArr = new DbValue[1];
        rowsetArr[0] = new DbValue(100, valueKind, valueType, dbEofValue);
        queryData.value = rowsetArr;

        commandHandle.value = -1;
        errorHolder.value = errorInfo(DbError.DbErr_Unexpected, thr.toString());
        return this.DbHandleThrowableExecption(thr);
      }

    }

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbExecuteQuery()");
    return DbError.DbErr_NoError;
  }


   // _________________________
   public DbError DbCancelQuery(int connectionHandle, int commandHandle,
                                DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbCancelQuery()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbCancelQuery()");
    return DbError.DbErr_NoError;
  }


   // ______________________
   @SuppressWarnings("unchecked")
   public DbError DbCloseRowset(int commandHandle,
                                DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbCloseRowset()");
    Object rowset = rowsets.get(new Integer(commandHandle));
    if (rowset != null && rowset instanceof ReportRowset) {
      ((ReportRowset)rowset).getReportTable().close();
    }
    rowsets.remove(new Integer(commandHandle));

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbCloseRowset()");
    return DbError.DbErr_NoError;
  }


   // ______________________
   public DbError DbUpdateFilter(int commandHandle, DbFieldRangeNode prive,
                                  DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbUpdateFilter()");


    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbUpdateFilter()");
    return DbError.DbErr_NoError;
  }


   // ______________________
   public DbError DbUpdateSort(int connectionHandle, int commandHandle, DbSortFieldInfo[] sortInfoArray,
                               DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbUpdateSort()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbUpdateSort()");
    return DbError.DbErr_NoError;
  }


   // ______________________
   /**
    * To Fetch Field Data in Rowset
    * <p>
    * @param commandHandle - Query Handle of the Query previously fired
    * @param fieldInfoCount - Field Info Count of the Data in the Rowset
    * @param fieldHolder - Field Info in the Rowset
    * @param errorHolder - Holds Error Info
    **/
   @SuppressWarnings("unchecked")
   public DbError DbFetchRowsetFields(int commandHandle, IntHolder fieldInfoCount,
           SeqDbFieldInfosHolder fieldHolder, DbErrorInfoHolder errorHolder){

      LOG.log(Level.DEBUG, "Enter DbFetchRowsetFields()");

      Object rowset = rowsets.get(new Integer(commandHandle));
      if ( rowset instanceof CommandRowset ) {
          CommandRowset cmdRowset = (CommandRowset)rowset;
          if (((Object)((CommandRowset)rowset).getType()).equals(DbQueryType.QueryType_CustomCommand) ) {
              fieldHolder.value = ((CommandRowset)rowset).getFieldInfos();
              fieldInfoCount.value = fieldHolder.value.length;
          }
          else {
              int fieldCount = cmdRowset.getFieldCount();
              DbFieldInfo[] fieldArr =  new DbFieldInfo[fieldCount];
              DbFieldInfo[] srcArr = cmdRowset.getFieldInfos();
              fieldInfoCount.value = fieldCount;

              String[] qualifiers = cmdRowset.getQualifiers();
              byte[] nullflag = new byte[]{1};
              DbTableInfo tb = new DbTableInfo(0, "", "", "", 0, qualifiers, DbTableType.TableType_Unknown, "", false, false, "", false, "", nullflag, nullflag.length, false, "");
              for ( int i = 0; i < fieldCount; i++ ) {
                  String fieldName = stripQualifier(srcArr[i].name);
                  DbValueType fieldType = srcArr[i].fieldType;
                  fieldArr[i] = new DbFieldInfo( 0, tb, DbFieldKind.DbFieldKind_Database, fieldName, " ", DbSummaryOperation.NoOp, " ", fieldType, 0, 0, 0);
          	  }

		  		fieldHolder.value = fieldArr;
	          }
	  }
	  else {
		try {
	    	ReportRowset reportRowset = (ReportRowset)rowset;
	        int fieldCount = reportRowset.getFields().length;
	        DbFieldInfo[] fieldArr =  new DbFieldInfo[fieldCount];
	        ReportFieldSet fieldNames = reportRowset.getReportTable().getFieldSet();
	        String[] names = fieldNames.getNames();
	        DbValueType[] types = fieldNames.getTypes();
	        int[] indexes = reportRowset.getIndexes();
	        fieldInfoCount.value = fieldCount;
	        String[] qualifiers = reportRowset.getQualifiers();
	        byte[] nullflag = new byte[0];
	        DbTableInfo tb = new DbTableInfo(0, "", "", "", qualifiers.length, qualifiers, DbTableType.TableType_StoredProc, "", false, false, "", false, "", nullflag, nullflag.length, false, "");
	        for ( int i = 0; i < fieldCount; i++ ) {
	            boolean isValid = indexes[i] != -1;
	            String fieldName = isValid ? names[indexes[i]] : "";
	            DbValueType fieldType = isValid ? types[indexes[i]] : DbValueType.unknownValue;
	            DbFieldKind fieldKind = isValid ? DbFieldKind.DbFieldKind_Database : DbFieldKind.DbFieldKind_Unknown;
	            fieldArr[i] = new DbFieldInfo( 0, tb, fieldKind, fieldName, " ", DbSummaryOperation.NoOp, " ", fieldType, 0, 0, 0);

    		}
    		fieldHolder.value = fieldArr;
        }
        catch(SalesForceException sfe) {
        	fieldHolder.value = new DbFieldInfo[0];
        	errorHolder.value = sfe.getErrorInfo();
                        LOG.log(Level.ERROR, "Error in DbFetchRowsetFields()", sfe);
                        return DbError.DbErr_Unexpected;
                    }
       }

    errorHolder.value = errorInfo(DbError.DbErr_NoError, this.messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbFetchRowsetFields()");
    return DbError.DbErr_NoError;
   }


   // ______________________
   public DbError DbReadRecord(int commandHandle,
                               DbReadLocation readLocation,
                               DbReadRecordOptions readOptions,
                               DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbReadRecord()");

    DbError result =  DbError.DbErr_NoError;

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbReadRecord()");
    return result;
  }


   // ______________________
   public DbError DbReadRecordEx(int commandHandle,
                                 DbReadLocation readLocation,
                                 int isByIndex,
                                 DbReadRecordOptions readOptions,
                                 int fieldCount,
                                 DbValueType dbValueType,
                                 int firstIndex,
                                 int lastIndex,
                                 BooleanHolder holder,
                                 DbValueTypeHolder valueTypeHolder,
                                 IntHolder outHolder,
                                 DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbReadRecordEx()");

    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    LOG.log(Level.DEBUG, "Leave DbReadRecordEx()");
    return DbError.DbErr_NoError;
  }


  // ____________________
  public DbError DbGetServerFunctionInfo(int connectionHandle,
                                         int functionType,
                                         DbServerFunctionSupportInfoHolder supportInfoHolder,
                                         DbErrorInfoHolder errorHolder) {

   LOG.log(Level.DEBUG, "Enter DbGetServerFunctionInfo()");

   DbServerFnArgumentInfo argInfo = new DbServerFnArgumentInfo(0, "", DbValueType.unknownValue);
   DBTypeMappingInfo typeMapping = new DBTypeMappingInfo(0, "", DbValueType.unknownValue);
   DbServerFnAdditionalInfo additionoalInfo = new DbServerFnAdditionalInfo(0, 0, typeMapping, 0);
   DbServerFunctionInfo functionInfo = new DbServerFunctionInfo(0, "", DbValueType.unknownValue, 0, argInfo, additionoalInfo, 0);
   DbServerFunctionCategory DbServerFnCategory = new DbServerFunctionCategory(0, "", 0, functionInfo);

   supportInfoHolder.value = new DbServerFunctionSupportInfo(0, 0, DbServerFnCategory);
   errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

   LOG.log(Level.DEBUG, "Leave DbGetServerFunctionInfo()");
   return DbError.DbErr_NoError;
  }

 public DbError DbParseExpressionOnServer(int connectionHandle, DbFieldInfoHolder expressionFieldInfoHolder, int expressionSyntax,
                                          DbTableInfo[] tables, DbErrorInfoHolder errorHolder){

 LOG.log(Level.DEBUG, "Enter DbParseExpressionOnServer()");

 errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

 LOG.log(Level.DEBUG, "Leave DbParseExpressionOnServer()");
 return DbError.DbErr_NoError;

 }

  // ____________________
  /**
   * To Read + 'input parameter' records from the database
   * <p>
   * @param connectionHandle - Connection Handle of the Query
   * @param numRecords - Number of Records to be Read
   * @param rowData - Rowset of Data Returned
   * @param numRecordsRead - Rowset of Records Read
   * @param isEof - Boolean, true if EOF
   * @param errorHolder - Holds Error Info
   **/
  public DbError DbReadNRecords(int connectionHandle,int numRecords, SeqRowDataHolder rowData,
          IntHolder numRecordsRead, BooleanHolder isEof,DbErrorInfoHolder errorHolder){

    LOG.log(Level.DEBUG, "Enter DbReadNRecords()");

    Object aCommandRowSet = null;
    Object rs = null;

    try {
      if (numRecords <= 0) {
          errorHolder.value = errorInfo(DbError.DbErr_InvalidArgument, "Invalid number of records requested: " + numRecords);
          isEof.value = true;
          numRecordsRead.value = -1;
          setNullRecord(rowData);
          LOG.log(Level.FATAL, "Return DbErr_InvalidArgument in DbReadNRecords()");
          return DbError.DbErr_InvalidArgument;
      }

      rs = rowsets.get(new Integer(connectionHandle));
      if (rs instanceof ReportRowset) {
        readNRecordsFromReportData((ReportRowset)rs, numRecords, rowData, numRecordsRead, isEof);
      }
      else {
        aCommandRowSet = (CommandRowset)rs;

        if (((Object)((CommandRowset)aCommandRowSet).getType()).equals(DbQueryType.QueryType_CustomCommand) ) {
            if (((CommandRowset)aCommandRowSet).isCountOnly()) {
                // this is the case when we only have a cout(*)/count() select
                datum_value[][] aDatumValArray = new datum_value[1][1];
                aDatumValArray[0][0] = new datum_value();
                aDatumValArray[0][0].s32( ((CommandRowset)aCommandRowSet).getQueryResult().getSize());
                rowData.value = aDatumValArray;
                numRecordsRead.value = 1;
                isEof.value = true;
            }
            else {
                // have to use CommandRowset functionality
				DbError ret = processCommandQueryResult((CommandRowset)aCommandRowSet, numRecords,
				rowData, numRecordsRead, isEof, errorHolder);
                if (ret != DbError.DbErr_NoError) {
                    LOG.log(Level.FATAL,   "'CRDB_SalesForce.DbReadNRecords()' is terminated.");
                	isEof.value = true;
                	numRecordsRead.value = -1;
					setNullRecord(rowData);
                	LOG.log(Level.FATAL,  "Exiting  CRDB_SalesForce.DbReadNRecords()");
                    return ret;
                }
            }
        }
        else {
            QueryResult queryResult = ((CommandRowset)aCommandRowSet).getQueryResult();
            boolean tryMoreRecords = !queryResult.isDone();

            if( tryMoreRecords) {
				if(numRecords > queryResult.getRecords().length){
                    DbError ret = getEnoughRecords((CommandRowset)aCommandRowSet, numRecords, errorHolder);
                    if (ret != DbError.DbErr_NoError) {
    	                LOG.log(Level.FATAL,   "'CRDB_SalesForce.DbReadNRecords()' is terminated.");
    	            	isEof.value = true;
    	            	numRecordsRead.value = -1;
    					setNullRecord(rowData);
    	            	LOG.log(Level.FATAL,  "Exiting  CRDB_SalesForce.DbReadNRecords()");
    	                return ret;
                    }
				}
			}

			if(((queryResult.getRecords() == null || queryResult.getSize() <= 0) && !tryMoreRecords))
			{
                errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));
                isEof.value = true;
                numRecordsRead.value = 0;
				setNullRecord(rowData);
				LOG.log(Level.FATAL, "Return emptiy records in DbReadNRecords()");
				return DbError.DbErr_NoError;
			}

            readCommandRecords((CommandRowset)aCommandRowSet, numRecords, rowData, numRecordsRead, isEof);
        }

        rowsets.put(new Integer(connectionHandle), aCommandRowSet);
      }
    } catch(java.lang.NullPointerException npe) {
    	String errorString = "Catch NullPointerException then return in DbReadNRecords()." + " The error message is " + npe.getMessage();
    	LOG.log(Level.FATAL, errorString);
        errorHolder.value = errorInfo(DbError.DbErr_InvalidArgument, npe.toString());
        isEof.value = true;
        numRecordsRead.value = -1;
		setNullRecord(rowData);
        return DbError.DbErr_InvalidArgument;
    }catch(SalesForceException sfe) {
        isEof.value = true;
        numRecordsRead.value = -1;
		setNullRecord(rowData);
        LOG.log(Level.WARN,   "'CRDB_SalesForce.DbReadNRecords()' is terminated." + sfe.toString());
        LOG.log(Level.FATAL,  "Exiting  CRDB_SalesForce.DbReadNRecords()" + sfe.toString());
        errorHolder.value = sfe.getErrorInfo();
        return errorHolder.value.errCode;
    } catch(java.lang.Throwable thr) {
        isEof.value = true;
        numRecordsRead.value = -1;
		setNullRecord(rowData);
        LOG.log(Level.WARN,   "'CRDB_SalesForce.DbReadNRecords()' is terminated." + thr.toString());
        return this.DbHandleThrowableExecption(thr);
    }

    LOG.log(Level.DEBUG, "Leave DbReadNRecords()");
    errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

    return DbError.DbErr_NoError;
  }
 /**
   * Reads the rows of a custom command through the record buffer of the rowset.
   *
   * @param aCommandRowSet rowset of the command
   * @param numRecords number of records to read
   * @param rowData receives the rows read
   * @param numRecordsRead receives the number of rows read
   * @param isEof receives true when no more rows are left
   * @param errorHolder DbErrorInfoHolder
   * @return DbError
   * @throws SalesForceException if a value cannot be converted
   */

private DbError processCommandQueryResult(CommandRowset aCommandRowSet, int numRecords, SeqRowDataHolder rowData,
                                          IntHolder numRecordsRead, BooleanHolder isEof, DbErrorInfoHolder errorHolder)
                                          throws SalesForceException {

	LOG.debug("Entering processCommandQueryResult()");

	SforceConnection salesForce = (SforceConnection)connections.get(new Integer(aCommandRowSet.getHandle()));

    RecordBuffer buffer;
    if(aCommandRowSet.getBuffer() == null)
		buffer = new RecordBuffer(aCommandRowSet.getFieldCountRaw(), salesForce.getStub());
    else
        buffer = aCommandRowSet.getBuffer();
    
	int returnCount = numRecords;
    ArrayList rows = buffer.getRows();
    while(rows.size() < returnCount) {
		QueryResult result = aCommandRowSet.getQueryResult();

        if(result.getRecords() != null && result.getRecords().length != 0)
			flattenNextRecord(buffer, aCommandRowSet);
		else {
			if(aCommandRowSet.getQueryResult().isDone())
				break;

			DbError ret = getEnoughRecords(aCommandRowSet, returnCount, false, errorHolder);
			if(ret != DbError.DbErr_NoError)
				return ret;
		}
		rows = buffer.getRows();
	}

    int j = 0;
    int fsize = aCommandRowSet.getFieldCount();
    datum_value aDatumValArray[][] = new datum_value[returnCount][fsize];
	for(int x=0; x < returnCount; x++){
		 for(int y=0; y < fsize; y++){
			 aDatumValArray[x][y] = new datum_value();
			 aDatumValArray[x][y]._null(true);
		}
	}
	for(; j < returnCount && j < rows.size(); j++) {
		ArrayList afdv = (ArrayList)rows.get(j);

        for(Object value : afdv) {
            FieldValue fieldValue = (FieldValue) value;
            int colid = fieldValue.getColumn();
            try {
                datum_value dv = ValueConverter.toDatumValue(fieldValue.getValue(),
                        ValueConverter.toValueType(fieldValue.getSoapType(), fieldValue.getTypeName()));
                aDatumValArray[j][colid] = dv;
            }
            catch(SalesForceException sfe) {
                throw sfe;
            }
        }
	}

    if(rows.size() - j > 0) {
        for(int i = j; i > 0; i--) {
            rows.remove(0);
        }
    }
    else
        rows.clear();

    buffer.setRows(rows);
	aCommandRowSet.setBuffer(buffer);

	QueryResult result = aCommandRowSet.getQueryResult();
    isEof.value = result.isDone() && buffer.getRows().size() == 0 &&
            (result.getRecords() == null || result.getRecords().length == 0);
	rowData.value = aDatumValArray;
	numRecordsRead.value = j;

	LOG.debug("Leaving processCommandQueryResult()");
	return DbError.DbErr_NoError;
 }

 /**
   * Moves the first record of the query result into the record buffer.
   *
   * @param buffer the record buffer
   * @param aCommandRowSet rowset holding the query result
   */

private void flattenNextRecord(RecordBuffer buffer, CommandRowset aCommandRowSet)
throws SalesForceException {
	LOG.debug("Entering flattenNextRecord");

	QueryResult qrt = aCommandRowSet.getQueryResult();
	SObject object = aCommandRowSet.getQueryResult().getRecords(0);

	if(object != null) {
        SObject[] objects = new SObject[1];
		objects[0] = object;
		buffer.addRecords(objects);

		if(qrt.getRecords().length > 1){
			//Move records up to position 0
			SObject[] temp = new SObject[qrt.getRecords().length - 1];
			System.arraycopy(qrt.getRecords(), 1, temp, 0 , qrt.getRecords().length - 1);
			qrt.setRecords(temp);
			aCommandRowSet.setQueryResult(qrt);
		}
		else{
			qrt.setRecords(null);
			aCommandRowSet.setQueryResult(qrt);
		}
	}

	LOG.debug("Leaving flattenNextRecord()");
}

 // ____________________
 public DbError DbReadNRecordValues( int commandHandle,
                                     int numValues,
  								     SeqDbValuesHolder rowData,
  								     IntHolder numValsRead,
  								     BooleanHolder isEof,
  								     DbErrorInfoHolder errorHolder){
   return DbError.DbErr_NoError;

  }


 // ____________________
  public DbError DbHandleUIPropertyRequest(int connectHandle,
                                           int index,
                                           String ppKey,
                                           String tableFullyQualifiedName,
                                           String strBuffer,
                                           String strBuffer1,
                                           StringHolder strBuffer2,
                                           DbErrorInfoHolder errorHolder){

  LOG.log(Level.DEBUG, "Enter DbHandleUIPropertyRequest()");

  errorHolder.value = errorInfo(DbError.DbErr_NoError, messages.getString("No_error"));

  LOG.log(Level.DEBUG, "Leave DbHandleUIPropertyRequest()");
  return DbError.DbErr_NoError;
  }


 // ____________________
  public void toStackTrace(Throwable throwable){

    /*
     * Writes the stack trace into an in-memory stream.
     */

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    throwable.printStackTrace(new PrintStream(os));

  }


 // ____________________
 private int findIdColumnIndex(DbQueryDefinition1 queryType){
	int idColumn = 0;
	DbFieldInfo[] fields = queryType.requiredFields;

    for (int i=0; i<fields.length; i++) {
        String cur = stripQualifier(fields[i].name);
        if (cur.equalsIgnoreCase("id")) {
            idColumn = i+1;
        	break;
        }
    }

	return idColumn;
 }


 // ____________________
 private String stripQualifier(String src) {
  	return src.substring( src.lastIndexOf(".")+1 );
 }


 // ____________________
 /**
  * Reads N number of records from the database and stuff them in the 
  *   passed parameters
  * <p>
  * @param aRowSet - Rowset Holding the Database Data
  * @param number- Number of Records to be Read
  * @param resultHolder - Rowset of Data Returned
  * @param numberHolder - Records Read
  * @param isEof - Boolean - true if EOF
  **/
 private void readNRecordsFromReportData(ReportRowset aRowSet, int number, SeqRowDataHolder resultHolder,
  		IntHolder numberHolder, BooleanHolder isEof) throws SalesForceException {
  	 
  	 LOG.debug("Enter readNRecordsFromReportData()");
  	 
  	 // in case of invalid fields return error
  	 int[] indexes = aRowSet.getIndexes();
  	 for (int i = 0; i < indexes.length; i++) {
  	   if (indexes[i] == -1) {
  	     LOG.error("Error in readNRecordsFromReportData() -- field not found");
  	     throw new SalesForceException(DbError.DbErr_FieldNotFound, "INVALID_FIELD");
       }
     }
 	 ReportTable reportTable = aRowSet.getReportTable();
  	 int fsize = indexes.length;
  	 // initialize our return structure
  	 datum_value aDatumValArray[][] = new datum_value[number][fsize];
 	 for(int x=0; x < number; x++) {
			for(int y=0; y < fsize; y++) {
				aDatumValArray[x][y] = new datum_value();
				aDatumValArray[x][y]._null(true);
			}
  	 }
  	 // start reading
  	 isEof.value = false;
  	 numberHolder.value = 0;
	 int j = 0;
	 
	 ReportFieldSet fields = reportTable.getFieldSet();
	 DbFieldInfo[] tmpFields = aRowSet.getFields();
	 DbValueType[] types = fields.getTypes();
  	 for (; j < number; j++) {
 	   if (!reportTable.hasNext()) {
   		 break;
   	   }
   	   datum_value[] dv = reportTable.readRow(types);
   	   for (int i = 0; i < indexes.length; i++) {
   	     aDatumValArray[j][i] = dv[indexes[i]];
   	   }
  	 }
  	 // see results of reading
  	 if(j == number) {
 	      isEof.value = false;
  	 }
  	 else {
 	     isEof.value = true;
  	 }
  	 // return results
	 numberHolder.value = j;
  	 resultHolder.value = aDatumValArray;
  	 
  	 LOG.debug("Leaving readNRecordsFromReportData()");
}


 // ____________________
 /**
   * Reads 'command' records from the database and stuff them in the 
   *   passed parameters
   * <p>
   * @param aCommandRowSet - Rowset Holding the Database Data
   * @param numRecords- Number of Records to be Read
   * @param rowData - Rowset of Data Returned
   * @param numRecordsRead - Records Read
   * @param isEof - Boolean - true if EOF
  **/
  private void readCommandRecords(CommandRowset aCommandRowSet, int numRecords, SeqRowDataHolder rowData,
                                  IntHolder numRecordsRead, BooleanHolder isEof) throws SalesForceException {

    int j = 0;
    int i = 0;
    
    int fsize = aCommandRowSet.getFieldCount();
    int idColumn = aCommandRowSet.getIdColumn();

    DbFieldInfo[] fields = aCommandRowSet.getFieldInfos();
    datum_value aDatumValArray[][] = new datum_value[numRecords][fsize];
    for(int x=0; x < numRecords; x++){
    		for(int y=0; y < fsize; y++){
		 		aDatumValArray[x][y] = new datum_value();
		 		aDatumValArray[x][y]._null(true);
			}
    }
	
	isEof.value = false;
	numRecordsRead.value = 0;

    QueryResult result = aCommandRowSet.getQueryResult();

	int actualNumRecords = result.getSize();
    SObject[] records = result.getRecords();

	for(; i < numRecords && i < records.length; i++) {
        SObject cur = records[i];

        MessageElement[] elements = cur.get_any();
        int k = 0;
        for(j = 0; j < fsize; j++) {
            // the id column is taken from the record id, the others from the record elements in order
            if(j + 1 == idColumn) {
                datum_value dv = ValueConverter.toDatumValue(cur.getId().toString(), DbValueType.stringValue);
                aDatumValArray[i][j] = dv;
            } else {
                String value = elements[k++].getValue();
                datum_value dv = ValueConverter.toDatumValue(value, fields[j].fieldType);
                aDatumValArray[i][j] = dv;
            }
        }
        records[i] = null;
	}

    SObject[] newRecords = null;
	if(i == numRecords) {
		newRecords = new SObject[records.length - i];
		actualNumRecords -= i;
		result.setSize(actualNumRecords);
        System.arraycopy(records, numRecords, newRecords, 0 , records.length - i);
		isEof.value = false;
	}
	else {
		isEof.value = true;
	}

    records = null;
	numRecordsRead.value = i;
	rowData.value = aDatumValArray;
	result.setRecords(newRecords);
	aCommandRowSet.setQueryResult(result);
	int res = aCommandRowSet.getReadCount() + i;
	aCommandRowSet.setReadCount(res);
    String fromPart = aCommandRowSet.getSql().toLowerCase();
	fromPart = fromPart.substring(Math.max(0, fromPart.indexOf(" from ")), fromPart.length()) + " total # read " + res;
	LOG.log(Level.DEBUG, fromPart);
}


 // ____________________
 /**
   * Stuffs NULL records into the datum_value parameter
   * <p>
   * @param rowData - Complex datum value to contain data for NULL
  **/
  private void setNullRecord(SeqRowDataHolder rowData) {

    datum_value[][] dvoArray = new datum_value[1][1];
    dvoArray[0][0] = new datum_value();

    dvoArray[0][0]._null(true);
    rowData.value = dvoArray;
  }


 // ____________________
 /**
   * Loads Properties in Hashtable for Login Procedure
   * <p>
   * @param logonProperties - Information On the Properties to Hold
  **/
  private Hashtable parseLogonProperties(String logonProperties) throws SalesForceException {

    StringTokenizer sToken = new StringTokenizer(logonProperties, "\u0006");

    int count = sToken.countTokens();
    if ( count == 0 ) {
    	throw new SalesForceException(DbError.DbErr_InvalidArgument, "Unexpected");
    }

    Hashtable<String, String> table = new Hashtable<String, String>();

   	for ( int i = 0; i < count; i++  ) {
	  	String configs[] = sToken.nextToken().split("=", 2);
	  	if(configs.length < 2) table.put(configs[0], "");
	  	else
			    table.put(configs[0], configs[1]);
    	} //for

  	return table;

  }


 // ____________________
 private DbError getEnoughRecords(CommandRowset aSet, int requestedRecords, DbErrorInfoHolder errorHolder) {
	  return getEnoughRecords(aSet, requestedRecords, true, errorHolder);
 }


 // ____________________
 private DbError getEnoughRecords(CommandRowset aSet, int requestedRecords, boolean noSeriousPerformanceIssues, DbErrorInfoHolder errorHolder) {

   	LOG.log(Level.DEBUG, "Enter getEnoughRecords()");

    QueryResult result = aSet.getQueryResult();
    int totalRecords = aSet.getTotal();
   	try {
        SforceConnection salesForce = (SforceConnection)connections.get(new Integer(aSet.getHandle()));

        SoapBindingStub stub = salesForce.getStub();

        boolean tryMoreRecords = !result.isDone();
        aSet.setResultTemp(result);
        if(requestedRecords > aSet.getPendingRecords().size() && tryMoreRecords){
            do {
                if(result.isDone()) {
                    tryMoreRecords = false;
                }
                else {
                    result = stub.queryMore(result.getQueryLocator());
                    aSet.setResultTemp(result);
                    if (result.getRecords() != null) totalRecords += result.getRecords().length;
                }

            } while(requestedRecords > aSet.getPendingRecords().size() &&
                tryMoreRecords && noSeriousPerformanceIssues);
        }

        aSet.setFetchedCount(totalRecords);
        String fromPart = aSet.getSql().toLowerCase();
        fromPart = fromPart.substring(Math.max(0, fromPart.indexOf(" from ")), fromPart.length())
                + " total # fetched " + totalRecords;
        LOG.log(Level.INFO, fromPart);

        if(!aSet.getPendingRecords().isEmpty()) {
            SObject[] temp = (SObject[])aSet.getPendingRecords().toArray(new SObject[]{});

			result.setRecords(temp);
            aSet.clearPendingRecords();
        }

        aSet.setQueryResult(result);
    }catch(ApiFault ex){

      ExceptionCode code = ex.getExceptionCode();
      if (code == ExceptionCode.INVALID_FIELD) {
        errorHolder.value = errorInfo(DbError.DbErr_FieldNotFound, messages.getString("INVALID_FIELD"));
      }
      else if (code == ExceptionCode.INVALID_TYPE) {
        errorHolder.value = errorInfo(DbError.DbErr_TableNotFound, messages.getString("NoOutputTable"));
      }
      else if (code == ExceptionCode.QUERY_TIMEOUT) {
        errorHolder.value = errorInfo(DbError.DbErr_Unexpected, messages.getString("QUERY_TIMEOUT"));
      }
      else if (code == ExceptionCode.MALFORMED_QUERY) {
        errorHolder.value = errorInfo(DbError.DbErr_Unexpected, messages.getString("MALFORMED_QUERY"));
      }
      else if (code == ExceptionCode.INVALID_QUERY_LOCATOR) {
        errorHolder.value = errorInfo(DbError.DbErr_VendorError, messages.getString("INVALID_QUERY_LOCATOR"));
      }
      else {
        errorHolder.value = errorInfo(DbError.DbErr_FailedToOpenRowset, ex.toString());
      }

      LOG.log(Level.FATAL, ex.toString());
      LOG.log(Level.FATAL, "Leave getEnoughRecords()" + ex.toString());

      return errorHolder.value.errCode;

    } catch (Exception e) {

      errorHolder.value = errorInfo(DbError.DbErr_Unexpected, e.toString());

      LOG.log(Level.DEBUG, e.getMessage());
      LOG.log(Level.FATAL, "Leave getEnoughRecords()" + e.toString());

      return DbError.DbErr_Unexpected;
    }

    LOG.log(Level.DEBUG, "Leave getEnoughRecords()");
    return DbError.DbErr_NoError;

  }
  public DbError DbBuildFullyQualifiedTableName(int connectionHandle, String bstrTableName, String bstrTableOwner, String bstrDatabaseName, StringHolder fullNameHolder, DbErrorInfoHolder errorInfoHolder) {
    return DbError.DbErr_DllMissingFunction;
  }

}
