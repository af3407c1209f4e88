package com.dranetor.data.javaserver;

import OCA.OCAcrlov.ErrorInfo;
import OCA.OCAcrlov.ErrorInfoHolder;
import OCA.OCAcrlov.crlovOperations;
import OCA.OCAdbdll.DBTypeMappingInfo;
import OCA.OCAdbdll.DbBindingHandle;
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
import OCA.OCAdbdll.DbIndexInfo;
import OCA.OCAdbdll.DbInfoType;
import OCA.OCAdbdll.DbInitializationInfo;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbMatchLogonInfoOptions;
import OCA.OCAdbdll.DbParameterDirection;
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
import OCA.OCAjavaserver.JavaServerError;
import OCA.OCAjavaserver.JavaServerErrorInfo;
import OCA.OCAjavaserver.JavaServerErrorInfoHolder;
import OCA.OCAjavaserver.JavaServerPOA;
import OCA.OCAjavaserver.JavaServerPOATie;

import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CRDB_JavaServerImpl extends JavaServerPOA
{
  static ResourceBundle resources;
  private ActionMonitor actionMonitor;
  private ORB orb;
  
  private static final Logger logger = Logger.getLogger("com.dranetor.data.javaserver");
  
  final int successCode = 0;
  final int failureCode = -1;

  int handleCounter = 0;

  /* Creates the action monitor and seeds the handle counter.
   */
  public CRDB_JavaServerImpl(String refFile, long javaServerTimeout)
  {try{
    actionMonitor = new ActionMonitor("ActionMonitor", javaServerTimeout * 1000, refFile);
    
    // Handles start from the time elapsed since a fixed date.
    GregorianCalendar timeToday = new java.util.GregorianCalendar(2003, 7, 1);
    handleCounter = (int) (System.currentTimeMillis() - timeToday.getTimeInMillis());
  }catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
    }
  }

  /*
   * This is the mapping table between Java Exceptions and DB error code
   */
  public DbError DbHandleThrowableExecption(Throwable e){                
    if (e instanceof OutOfMemoryError)
      return DbError.DbErr_MemoryFull;
      
    return DbError.DbErr_Unexpected;
  }

  /* Ping JavaServer in Dispather
   */

  public void ping()
  {
    logger.log(Level.INFO, "Ping JavaServer in Dispather's ping()");
    return;
  }

  /* For the initSession() function, we want to dynamically load the 
   * specific driver implementation based on driverClassName and 
   * add the DbDLLOperation reference into hash table for future use.
   *
   */

  public JavaServerError initSession(String driverClassName, String driverType, 
			   JavaServerErrorInfoHolder errorInfo)
  {
    try{
    logger.log(Level.DEBUG, "Enter Dispather's initSession()");
    logger.log(Level.INFO, "DRIVER_CLASSNAME: "+driverClassName);
    logger.log(Level.INFO, "DRIVER_TYPE: "+driverType);

    Object newObj = driverOperations.get(driverType);
    if (newObj == null) 
      {
	logger.log(Level.INFO, "Creating a new instance of "+driverClassName);
	try {
	  Class driverClass = Class.forName(driverClassName, false, CRDB_JavaServerImpl.class.getClassLoader());
	  if (!DbDLLOperations.class.isAssignableFrom(driverClass)
	      && !crlovOperations.class.isAssignableFrom(driverClass))
	  {
	    logger.log(Level.FATAL, driverClassName+" is not a driver implementation");
	    errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
				        resources.getString("JavaServerErr_CannotInstantiateImpl"));
	    return JavaServerError.JavaServerErr_CannotInstantiateImpl;
	  }
	  newObj = driverClass.newInstance();	
	  logger.log(Level.INFO, "A new instance of "+driverClassName+" created");
	  driverOperations.put(driverType, newObj);
	}
	  catch (ClassNotFoundException cnf)
	{
	  logger.log(Level.FATAL, cnf.getMessage());
	  errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
																	 resources.getString("JavaServerErr_CannotInstantiateImpl"));
	  return JavaServerError.JavaServerErr_CannotInstantiateImpl;
	}
	catch (IllegalAccessException iae)
	  {
	    logger.log(Level.FATAL, iae.getMessage());
	    errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
																						 resources.getString("JavaServerErr_CannotInstantiateImpl"));
	    return JavaServerError.JavaServerErr_CannotInstantiateImpl;
	  }
	catch (InstantiationException ie){
	  
	  logger.log(Level.FATAL, ie.getMessage());
	  errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
																resources.getString("JavaServerErr_CannotInstantiateImpl"));
	  return JavaServerError.JavaServerErr_CannotInstantiateImpl;
	}
	catch(Throwable t){
	  logger.log(Level.FATAL, t.getMessage());
	  errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
				      resources.getString("JavaServerErr_CannotInstantiateImpl"));
	  return JavaServerError.JavaServerErr_CannotInstantiateImpl;
	}
      }	  
    else {
      logger.log(Level.INFO, "An instance of "+driverClassName+" already exists");
    }
    JavaServerError ret = JavaServerError.JavaServerErr_NoError;
    if (newObj != null) {
      ret = JavaServerError.JavaServerErr_NoError;
      errorInfo.value = errorInfo(JavaServerError.JavaServerErr_NoError,
			       resources.getString("No_error"));
    logger.log(Level.DEBUG, "Leave Dispather's initSession()");
    }
    else {  
      logger.log(Level.INFO, "A new instance of "+driverClassName+" failed");
      ret = JavaServerError.JavaServerErr_CannotInstantiateImpl;
      errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
				  resources.getString("JavaServerErr_CannotInstantiateImpl"));
    }
    return ret;
  }catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      errorInfo.value = errorInfo(JavaServerError.JavaServerErr_CannotInstantiateImpl,
          resources.getString("JavaServerErr_CannotInstantiateImpl"));
      return JavaServerError.JavaServerErr_CannotInstantiateImpl;
    }

  }

  /* shutdownServer
   * Shuts down only when no session is registered.
   */

  public void shutdownServer()
  {try{
    if (!sessionOperations.elements().hasMoreElements())
     {
       ServerLog.close();
       actionMonitor.stopServer();
     }
  }catch(Throwable t){
     }
  }

  public static void main (String[] argv)
  {try{
    if (!JavaVersion.isAtLeast(1, 5)){
      System.out.println("Current JDK version is earlier than jdk1.5");
      System.exit(0);
    }
    String refFile = System.getProperty("refFile"); //the path and the name of IOR file
    if (refFile == null)
    {
      System.exit(0);
    }
    
    String JavaServerTimeout = System.getProperty("javaServerTimeout");
    String LoggingLevel = System.getProperty("loggingLevel");
    String LoggingDir = System.getProperty("loggingDir");

    System.setProperty("UseSunHttpHandler", "true");

    if (LoggingLevel != null && LoggingDir != null)
    {
      ServerLog.open(refFile, LoggingLevel, LoggingDir);
    }
    
    logger.log(Level.DEBUG, "Enter Dispather's main()");
    
    try{
      resources = ResourceBundle.getBundle("JavaServerRes");
    }catch(Throwable t){
      logger.log(Level.FATAL, t.getMessage());
      System.exit(0);
    }
    logger.log(Level.INFO, "IOR file : "+refFile);
    logger.log(Level.INFO, "JavaServer Timeout : "+ JavaServerTimeout);
    logger.log(Level.INFO, "Logging Level : "+ LoggingLevel);
    logger.log(Level.INFO, "Logging Dir : "+ LoggingDir);

    try{
      Properties extra = new Properties();
      extra.put("ooc.orb.oa.conc_model", "thread_pool");
      if (System.getProperty("numberOfThreads") != null)
        extra.put("ooc.orb.oa.thread_pool", System.getProperty("numberOfThreads"));
      ORB orb;
      orb  = ServiceMgrFactory.getServiceMgr().getORB();
    
      POA rootPoa = 
	POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
      
      // Activate the POA
      rootPoa.the_POAManager().activate();
      // Create this Servant;
      long javaServerTimeout = Long.parseLong(JavaServerTimeout);
      CRDB_JavaServerImpl jserver = new CRDB_JavaServerImpl(refFile, javaServerTimeout);

      jserver.setORB(orb);
      
      String iorStr;
      File iorFile;
      
      JavaServerPOATie jstie = new JavaServerPOATie(jserver, rootPoa);
      iorStr = orb.object_to_string(jstie._this(orb));
      
      logger.log(Level.INFO, iorStr);
      
      iorFile = new File(refFile);
      if (iorFile.exists())
	iorFile.delete();
      
      String iorTmpFileName = refFile;
      iorTmpFileName = iorTmpFileName + "x";
      FileOutputStream iorFileOut = new FileOutputStream(iorTmpFileName);
      FileLock iorFileLock = iorFileOut.getChannel().lock();
      for ( int ii = 0; ii < iorStr.length(); ii++)
	iorFileOut.write(iorStr.charAt(ii));
      iorFileOut.flush();
      iorFileLock.release(); 
      iorFileOut.close();
      
      iorFile = new File(iorTmpFileName);
      iorFile.renameTo(new File(refFile));
      
      logger.log(Level.INFO, "Java server ready and waiting ...");
      Object syn = new Object();
      synchronized(syn){
	syn.wait();
      }
    }
    catch (Exception e) { 
      logger.log(Level.FATAL, e.getMessage());
    }      
    logger.log(Level.DEBUG, "Leave Dispather's main()");
  }catch(Throwable t){
    }
  }

  public void setORB(ORB orb)
  {
    this.orb = orb;
  }
  
  private synchronized int nextHandle()
  {
    return handleCounter++;
  }
 
  private DbErrorInfo errorInfo(DbError code,String msg)
  {
    DbErrorInfo[] e = new DbErrorInfo[0];
    return new DbErrorInfo(e,code,msg,0);
  }

  private JavaServerErrorInfo errorInfo(JavaServerError code,String msg)
  {
    JavaServerErrorInfo[] e = new JavaServerErrorInfo[0];
    return new JavaServerErrorInfo(e,code,msg);
  }

  /********************************************************************************
   * INIT and TERMINATION
   *
   ********************************************************************************/

  public synchronized DbError DbInitialize
    (
     DbInitializationInfo z, //unused
     String javaServerName,
     DbErrorInfoHolder error
     )
  {
    try{
      logger.log(Level.DEBUG, "In dispatcher's DbInitialize");
      error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
      logger.log(Level.DEBUG, "Leave Dispather's DbInitialize()");
      return DbError.DbErr_NoError;
    }catch(Throwable t)
    {
      DbError ret = DbHandleThrowableExecption(t);
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      error.value = errorInfo(ret,resources.getString("Unexpected"));
      return ret;
    }
  }

  public synchronized DbError DbTerminate
    (
     String javaServerName,
     DbErrorInfoHolder error
     )
  {
    try{
      logger.log(Level.DEBUG, "Enter Dispather's DbTerminate()");
      error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
      logger.log(Level.DEBUG, "Leave dispatcher's DbTerminate()");
      return DbError.DbErr_NoError;
    }catch(Throwable t)
    {
      DbError ret = DbHandleThrowableExecption(t);
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      error.value = errorInfo(ret,resources.getString("Unexpected"));
      return ret;
    }
  }

  /********************************************************************************
   * ReadLOB
   *
   ********************************************************************************/

  public synchronized DbError ReadLOB
    (
	     int rowsetHandle,
	     int columnNumber,
	     int startPosition,
	     short bytesToRead,
	     SeqOctetHolder data,
	     DbErrorInfoHolder error
     )
  {
    try{
      logger.log(Level.DEBUG, "In dispatcher's ReadLOB");
      actionMonitor.callStarted();
      DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
      DbError ret = DbError.DbErr_NoError;
      if (op != null)
	ret = op.ReadLOB(rowsetHandle, columnNumber, startPosition, bytesToRead, data, error);
      else
	{
	  byte [] bytes = {1};
	  data.value = bytes;
	  error.value = errorInfo(DbError.DbErr_Unexpected,resources.getString("Unexpected"));
	  ret = DbError.DbErr_InvalidArgument;
	}
      actionMonitor.callEnded();
      logResult(ret, "ReadLOB()");
      return ret;
    }catch(Throwable t)
    {
      DbError ret = DbHandleThrowableExecption(t);
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      byte [] bytes = {1};
      data.value = bytes;
      error.value = errorInfo(ret,resources.getString("Unexpected"));
      actionMonitor.callEnded();
      return ret;
    }
  }

  /********************************************************************************
   * GET INFO
   *
   ********************************************************************************/

  public synchronized DbError DbGetInfo
    (
     int sessionHandle,
     DbInfoType zdata,
     IntHolder data,
     DbErrorInfoHolder error
	 )
  {
    try{
	actionMonitor.callStarted();
	logger.log(Level.DEBUG, "Enter dispatcher's DbGetInfo()");
	DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
	DbError ret = DbError.DbErr_NoError;
	if (op != null)
	  ret = op.DbGetInfo(sessionHandle, zdata, data, error);
	else
	  {
	    ret = DbError.DbErr_InvalidArgument;
	    data.value = -1;
	    error.value = errorInfo(DbError.DbErr_InvalidArgument,resources.getString(""));
	  }
	actionMonitor.callEnded();
	logResult(ret, "DbGetInfo()");
	return ret;
    }catch(Throwable t)
    {
    	DbError ret = DbHandleThrowableExecption(t);
    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    	logger.log(Level.FATAL, ErrMsg);
    	data.value = -1;
    	error.value = errorInfo(ret,resources.getString("Unexpected"));
    	actionMonitor.callEnded();
    	return ret;
    }
  }

  /********************************************************************************
   * GET DATABASE TYPE
   *
   ********************************************************************************/

  public synchronized DbError DbFetchDatabaseType
    (
     String zdata,
     StringHolder data,
     DbErrorInfoHolder error
	 )
  {
    try{
      logger.log(Level.DEBUG, "Enter dispatcher's DbFetchDatabaseType()");
      actionMonitor.callStarted();
      error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
      actionMonitor.callEnded();
      logger.log(Level.DEBUG, "Leave dispatcher's DbFetchDatabaseType()");
      return DbError.DbErr_NoError;
    }catch(Throwable t)
    {
      DbError ret = DbHandleThrowableExecption(t);
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      error.value = errorInfo(ret,resources.getString("Unexpected"));
      actionMonitor.callEnded();
      return ret;
    }
  }
  
  /********************************************************************************
   * Logon SERVER
   *
   ********************************************************************************/

  public synchronized DbError DbLogonServer
    (
     DbLogonInfo info,
     DbLogonInfoHolder zdata,
     String description,
     String javaServerName,
     IntHolder data,
     DbErrorInfoHolder error
	 )
  {
    try{
	  logger.log(Level.DEBUG, "Enter dispatcher's DbLogonServer()");
      	actionMonitor.callStarted();
	  boolean useServerHandleValue = false;
	  if (info.logonProperties.indexOf("UseServerHandleValue=1") != -1) useServerHandleValue = true;
	  if (useServerHandleValue)
		   ;// skip if the caller want to use the existing value ;
	  else
	  		data.value = nextHandle();

	  //Want to unpack the connection properties
	  String propDelimiter="\u0006";
	  //Want to get java server type
	  String javaServerType = null;
	  
	  StringTokenizer strtoke  = new StringTokenizer(info.logonProperties, propDelimiter);
      Hashtable connInfoHash = null; 
      int tot = strtoke.countTokens();
      for(int i=0;i<tot;i++){
      	connInfoHash = new Hashtable();
        String eachPropertyValue = strtoke.nextToken();
        String[] tokens = eachPropertyValue.split("=");
        if(2 == tokens.length){
          connInfoHash.put(tokens[0], tokens[1]);
        }else{
          connInfoHash.put(tokens[0], "");
        }
        if(connInfoHash.get("JavaServerType") != null){
          javaServerType = connInfoHash.get("JavaServerType").toString(); 
        }
      }
      DbError ret = DbError.DbErr_NoError;
      DbDLLOperations op = (DbDLLOperations) driverOperations.get(javaServerType);
      if (op != null)
      {
        ret = op.DbLogonServer(info, zdata, description, javaServerName, data, error);
        if (ret == DbError.DbErr_NoError) {
          if (!useServerHandleValue){
        	logger.log(Level.INFO,"adding to hash table by javaserver when no error "+
                   "returns and useServerHandleValue is false");
        	sessionOperations.put(new Integer(data.value), op);
          }
        } else {
          // XML drivers keep the session registered even when logon fails
          if(javaServerType.indexOf("XML") >= 0){
            logger.log(Level.INFO,"adding to hash javaserver when driver returns dberror with "+
                "serverhandle value: "+ data.value +" javaserverType: "+javaServerType);
            sessionOperations.put(new Integer(data.value), op);
          } 
        }
      }
      else
      {
        ret = DbError.DbErr_LogonFailed;
        // masked, as the drivers hand the logon properties back
        zdata.value = new DbLogonInfo("xxxxx");
        error.value = errorInfo(DbError.DbErr_LogonFailed,resources.getString(""));
      }
      actionMonitor.callEnded();
      logResult(ret, "DbLogonServer()");
	  return ret;
	}catch(Throwable t)
    {
    	DbError ret = DbHandleThrowableExecption(t);
    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    	logger.log(Level.FATAL, ErrMsg);
    	error.value = errorInfo(ret,resources.getString(""));
    	actionMonitor.callEnded();
    	return ret;
    }
  }

  /********************************************************************************
   * LOG OFF
   *
   ********************************************************************************/

  public synchronized DbError DbLogoffServer(
					     int sessionHandle, 
					     DbErrorInfoHolder error
					     )
  {
	  try{
		logger.log(Level.DEBUG, "Enter dispatcher's DbLogoffServer()");
	    actionMonitor.callStarted();
	    
	    DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
		DbError ret = DbError.DbErr_NoError;
	    if (op != null)
	      {
		ret= op.DbLogoffServer(sessionHandle, error);
		sessionOperations.remove(new Integer(sessionHandle));
	      }
	    else {
	      	error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
			ret = DbError.DbErr_Unexpected;
	    }
	    actionMonitor.callEnded();
	    logResult(ret, "DbLogoffServer()");
	    return ret;
    }catch(Throwable t)
    {
    	DbError ret = DbHandleThrowableExecption(t);
    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    	logger.log(Level.FATAL, ErrMsg);
    	error.value = errorInfo(ret,resources.getString("Unexpected"));
    	actionMonitor.callEnded();
    	return ret;
    }
    }
  
  /********************************************************************************
   * GET SERVER NAME
   *
   ********************************************************************************/
  
  public synchronized DbError DbFetchServerName
	(
			int sessionHandle,
			StringHolder data,
			DbErrorInfoHolder error
	)
{
	try{
		logger.log(Level.DEBUG, "Enter dispatcher's DbFetchServerName()");
		actionMonitor.callStarted();
		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
		DbError ret = DbError.DbErr_NoError;
		if (op != null)
			ret = op.DbFetchServerName(sessionHandle, data, error);
		else
		{
			ret = DbError.DbErr_InvalidArgument;
			data.value = "";
			error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
		}
		actionMonitor.callEnded();
		logResult(ret, "DbFetchServerName()");
		return ret;
	}catch(Throwable t)
	{
	DbError ret = DbHandleThrowableExecption(t);
	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	logger.log(Level.FATAL, ErrMsg);
	data.value = "";
	error.value = errorInfo(ret,resources.getString("Unexpected"));
	actionMonitor.callEnded();
	return ret;
}
}

  /********************************************************************************
    * Match logon
    *
    ********************************************************************************/   
   public synchronized DbError DbMatchLogonInfo
     (
      DbLogonInfo oldInfo,
      DbLogonInfo newInfo,
      String server,
      String database,
      String locale,
      DbMatchLogonInfoOptions[] options,
      BooleanHolder match
      )
   {
	  logger.log(Level.DEBUG, "Enter dispatcher's DbMatchLogonInfo()");
	  actionMonitor.callStarted();
	  DbError ret = DbError.DbErr_NoError;
	  for (String property : oldInfo.logonProperties.split("\u0006"))
	    if (property.startsWith("JavaServerType=") && driverOperations.get(property.substring(15)) != null)
	      ret = ((DbDLLOperations) driverOperations.get(property.substring(15))).DbMatchLogonInfo(oldInfo, newInfo, server, database, locale, options, match);
	  actionMonitor.callEnded();
	  logger.log(Level.DEBUG, "Leave DbMatchLogonInfo()");
	  return ret;
   }
   
   /********************************************************************************
     * GetLogonUIInfo
     *
     ********************************************************************************/   
   public synchronized DbError DbFetchLogonUIInfo
   (
    int sessionHandle,
    DbLogonInfo info,
    String caption,
    String JavaServerName,
    DbLogonInfoHolder data,
    DbErrorInfoHolder error
    )
 {
	   try
	   {
		   logger.log(Level.DEBUG, "Enter dispatcher's DbFetchLogonUIInfo()");
		   actionMonitor.callStarted();

		   DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
		   DbError ret = DbError.DbErr_NoError;
		   if (op != null)
	      	ret = op.DbFetchLogonUIInfo(sessionHandle, info, caption, JavaServerName, data, error);
		   else
		   {
			   ret = DbError.DbErr_InvalidArgument;
			   error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
			   data.value = info;
			}
		   
		   actionMonitor.callEnded();
		   logResult(ret, "DbFetchLogonUIInfo()");
		   return ret;
	  }catch(Throwable t)
	  {
	  DbError ret = DbHandleThrowableExecption(t);
	  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	  logger.log(Level.FATAL, ErrMsg);
	  error.value = errorInfo(ret,resources.getString("Unexpected"));
	  data.value = info;
	  actionMonitor.callEnded();
	  return ret;
	}
   }
 
   /********************************************************************************
     * Update Logon Info
     *
     ********************************************************************************/   
   public synchronized DbError DbUpdateLogonInfo
     (
      int sessionHandle,
      DbLogonInfo info,
      DbLogonInfoHolder data,
      String caption,
      String javaServerName,
      DbErrorInfoHolder error
      )
   {
	  try
	  {
		logger.log(Level.DEBUG, "Enter dispatcher's DbUpdateLogonInfo()");
	    actionMonitor.callStarted();
	    
	    error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
	    
	    DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
	    DbError ret = DbError.DbErr_NoError;
	    if (op != null)
	      ret = op.DbUpdateLogonInfo(sessionHandle, info, data, caption, javaServerName, error);
	    else {
	      	error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
	      	data.value = info;
	      	ret = DbError.DbErr_NoError;
	    }
	    actionMonitor.callEnded();
	    logResult(ret, "DbUpdateLogonInfo");
	    return ret;
	  }catch(Throwable t)
	  {
	  DbError ret = DbHandleThrowableExecption(t);
	  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	  logger.log(Level.FATAL, ErrMsg);
	  error.value = errorInfo(ret,resources.getString("Unexpected"));
	  data.value = info;
	  actionMonitor.callEnded();
	  return ret;
		}
}
   
  /********************************************************************************
   * DiscoveryInfo for Tables
   *
   * FetchTable Qualifer
   *
   ********************************************************************************/

    public DbError DbFetchTableQualifiers
    (
      int sessionHandle,
      DbFetchTableOptions options,
      String qualifier,
      SeqWstringHolder retVal,
      IntHolder numRetVal,
      DbErrorInfoHolder error
     )
     {
    		try{
    			logger.log(Level.DEBUG, "Enter dispatcher's DbFetchTableQualifiers()");
    			actionMonitor.callStarted();
			
    			DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    			DbError ret = DbError.DbErr_NoError;
			if (op != null)
				ret = op.DbFetchTableQualifiers(sessionHandle, options, qualifier, retVal, numRetVal, error);
    		else {
    			ret = DbError.DbErr_InvalidArgument;
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,"");
			String[] tmpRetVal = new String[1];
			tmpRetVal[0] = "";
			retVal.value = tmpRetVal;
    			numRetVal.value = 0;
    		}
    		actionMonitor.callEnded();
    		logResult(ret, "DbFetchTableQualifiers()");
    	        return ret;
    		}catch(Throwable t)
    		{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,"Unexpected");
		String[] tmpRetVal = new String[1];
		tmpRetVal[0] = "";
		retVal.value = tmpRetVal;
    		numRetVal.value = 0;
    		actionMonitor.callEnded();
    		return ret;
    	}
    }
    /********************************************************************************
      * DiscoveryInfo
      * GetTableList
      * FetchTableList
      *
      ********************************************************************************/


    public synchronized DbError DbFetchTableList
    (
      int sessionHandle,
      DbFetchTableOptions options, //entry
      String qualifier,
      boolean data,
      SeqDbTableInfosHolder info, //entry
      IntHolder numInfo,//numRetVal
      DbErrorInfoHolder error

      )
    {

    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbFetchTableList()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbFetchTableList(sessionHandle, options, qualifier, data, info, numInfo, error);
	    	else {
	    		ret = DbError.DbErr_InvalidArgument;
	    		error.value = errorInfo(DbError.DbErr_InvalidArgument,"");

			DbTableInfo[] dbInfos= new DbTableInfo[1];
			String[] rowID = { " " };
			DbTableInfo dbTableInfo = new DbTableInfo(0, "", "", "", 0, rowID, 
                                                DbTableType.TableType_Unknown, "", 
						false, false, "", false, "",
						new byte[]{1}, 0, false, "" );
			dbInfos[0] = dbTableInfo;
			info.value = dbInfos;
	    		numInfo.value = 0;

		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbFetchTableList()");
    		return ret;
    		}catch(Throwable t)
    		{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,"Unexpected");

		DbTableInfo[] dbInfos= new DbTableInfo[1];
		String[] rowID = { " " };
		DbTableInfo dbTableInfo = new DbTableInfo(0, "", "", "", 0, rowID, 
                                                DbTableType.TableType_Unknown, "", 
						false, false, "", false, "",
						new byte[]{1}, 0, false, "" );
		dbInfos[0] = dbTableInfo;
		info.value = dbInfos;
    		numInfo.value = 0;
    		actionMonitor.callEnded();
    		return ret;
    			}

    }
    /********************************************************************************
      * Discovery Info, GetTableInfo for a specified Table.
      *
      ********************************************************************************/


    public synchronized DbError DbFetchTableInfoEx
    (
      int sessionHandle,
      String tablename,
      DbFetchTableInfoOptions options,
      DbTableInfoHolder info,
      DbErrorInfoHolder error
      )
    {

    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbFetchTableInfoEx()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbFetchTableInfoEx(sessionHandle, tablename, options, info, error);
    		else {
    			ret = DbError.DbErr_InvalidArgument;
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,"");

		        String[] rowID = { "" };
		        info.value = new DbTableInfo(0, "", "", "", 0, rowID, DbTableType.TableType_Unknown,
		                              "", false, false, "", false, "", 
		                              new byte[]{0}, 0, false, "");
    		}
    		actionMonitor.callEnded();
    		logResult(ret, "DbFetchTableInfoEx()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,"Unexpected");

	        String[] rowID = { "" };
	        info.value = new DbTableInfo(0, "", "", "", 0, rowID, DbTableType.TableType_Unknown, 
	                              "", false, false, "", false, "", 
	                              new byte[]{0}, 0, false, "");
    		actionMonitor.callEnded();
    		return ret;
    	}
    }


    /********************************************************************************
      * Discovery Info
      *
      ********************************************************************************/

    public synchronized DbError DbFreeTableInfo
    (
      DbTableInfo info
      )
    {
    	DbError ret = DbError.DbErr_NoError;
    	logger.log(Level.INFO, "In dispatcher's DbFreeTableInfo");
    	actionMonitor.callStarted();
    	actionMonitor.callEnded();
    	logger.log(Level.INFO, "Leave dispatcher's DbFreeTableInfo");
    	return ret;
    }

    /********************************************************************************
      * DbFetchTableFields
      *
      ********************************************************************************/

    public synchronized DbError DbFetchTableFields
    (
      int sessionHandle,
      DbTableInfo info,
      int parameterCount,
      DbParameterInfo[] parameterList,
      DbValue[] ParameterValues,
      IntHolder numInfo,
      SeqDbFieldInfosHolder fieldInfos,
      DbErrorInfoHolder error
      )
    {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbFetchTableFields()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbFetchTableFields(sessionHandle, info, parameterCount, parameterList,
                         ParameterValues, numInfo, fieldInfos, error);
    		else {
    			ret = DbError.DbErr_InvalidArgument;
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,"");

				numInfo.value = 0;
				DbFieldInfo[] Info = new DbFieldInfo[1];
				String[] rowIDs = { " " };
				DbTableInfo t = new DbTableInfo(0, " ", " ", " ", 0, rowIDs, 
						DbTableType.TableType_Unknown, " ",false,false," ",false," ", 
						new byte[]{1}, 1, false, " " );
				DbFieldInfo dbFieldInfo = new DbFieldInfo
											(
											0, t, DbFieldKind.DbFieldKind_Unknown, " ", " ", 
											DbSummaryOperation.NoOp, " ", 
											DbValueType.unknownValue, 0, 0, 0
											);
				Info[0] = dbFieldInfo;
				fieldInfos.value = Info;
    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbFetchTableFields()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,"Unexpected");

    		numInfo.value = 0;
    		DbFieldInfo[] Info = new DbFieldInfo[1];
    		String[] rowIDs = { " " };
    		DbTableInfo tableInfo = new DbTableInfo(0, " ", " ", " ", 0, rowIDs, 
    				DbTableType.TableType_Unknown, " ",false,false," ",false," ", 
    				new byte[]{1}, 1, false, " " );
    		DbFieldInfo dbFieldInfo = new DbFieldInfo
									(
									0, tableInfo, DbFieldKind.DbFieldKind_Unknown, " ", " ", 
									DbSummaryOperation.NoOp, " ", 
									DbValueType.unknownValue, 0, 0, 0
									);
    		Info[0] = dbFieldInfo;
    		fieldInfos.value = Info;
			actionMonitor.callEnded();
    		return ret;
    	}
    }

    /********************************************************************************
     * DbFetchTableParameters
     *
     ********************************************************************************/

    public synchronized DbError DbFetchTableParameters
    (
     int sessionHandle,
     DbTableInfo tablefield,
     IntHolder count,
     SeqDbParameterInfosHolder DbParameterInfos,//in/out
     DbErrorInfoHolder error
     )
  {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbFetchTableParameters()");
    		actionMonitor.callStarted();
    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbFetchTableParameters(sessionHandle, tablefield, count, DbParameterInfos, error);
    		else {
	    		ret = DbError.DbErr_InvalidArgument;
	    		error.value = errorInfo(DbError.DbErr_InvalidArgument,"");


			DbValueKind dbValueKind = DbValueKind.DbNullValueKind;
			DbValueType valueType = DbValueType.unknownValue;
			Any any = orb.create_any();
			any.insert_long(0);
			int bufferSize = 0;
			
			DbValue dbValue = new DbValue
						(
						bufferSize, dbValueKind, valueType, any
						); 
 
	    		DbParameterInfo[] Info = new DbParameterInfo[1];
			Info[0] = new DbParameterInfo
					(0, "", "", DbParameterDirection.UnknownParameterDirection, 
					 DbValueType.unknownValue, 0, 0, 
					 0, false, false, false, dbValue, 
					 false, false, (short)0, false, false, false);

			DbParameterInfos.value = Info;
			count.value = -1;

    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbFetchTableParameters()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,"");

  
    		DbValueKind dbValueKind = DbValueKind.DbNullValueKind;
    		DbValueType valueType = DbValueType.unknownValue;
    		Any any = orb.create_any();
    		any.insert_long(0);
    		int bufferSize = 0;
    		
    		DbValue dbValue = new DbValue
    					(
    					bufferSize, dbValueKind, valueType, any
    					); 

    		DbParameterInfo[] Info = new DbParameterInfo[1];
    		Info[0] = new DbParameterInfo
    				(0, "", "", DbParameterDirection.UnknownParameterDirection, 
    				 DbValueType.unknownValue, 0, 0, 
    				 0, false, false, false, dbValue, 
    				 false, false, (short)0, false, false, false);

    		DbParameterInfos.value = Info;
  			count.value = -1;
  			actionMonitor.callEnded();
    		return ret;

    	   }
    }


    /********************************************************************************
      * DbFetchTableIndexes
      *
      ********************************************************************************/


    public synchronized DbError DbFetchTableIndexes
    (
      int sessionHandle,
      DbTableInfo options,
      IntHolder numRetVal,
      SeqDbIndexInfosHolder retVal,
      DbErrorInfoHolder error
      )
    {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbFetchTableIndexes()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbFetchTableIndexes(sessionHandle, options, numRetVal, retVal, error);
    		else {
    			ret = DbError.DbErr_InvalidArgument;
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,"");

    			DbIndexInfo dbIdxInfo = new DbIndexInfo(100, "", 100, "", true, true);

  				DbIndexInfo[] retInfo = new DbIndexInfo[1];
				retInfo[0] = dbIdxInfo;
  				retVal.value = retInfo;
  				numRetVal.value = -1;

    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbFetchTableIndexes()");
    		return ret;
		}catch(Throwable t)
		{
			DbError ret = DbHandleThrowableExecption(t);
			String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
			logger.log(Level.FATAL, ErrMsg);
			error.value = errorInfo(ret,"");

			DbIndexInfo dbIdxInfo = new DbIndexInfo(100, "", 100, "", true, true);

			DbIndexInfo[] retInfo = new DbIndexInfo[1];
			retInfo[0] = dbIdxInfo;
			retVal.value = retInfo;
			numRetVal.value = -1;
			actionMonitor.callEnded();
			return ret;

		}
    }

    /********************************************************************************
      * DbGetForeignKeyInfo
      *
      ********************************************************************************/

    public synchronized DbError DbGetForeignKeyInfo
    (
     int sessionHandle,
     DbTableInfo table,
     DbTableInfo data,
     IntHolder numRetVal,
     SeqDbForeignKeyInfosHolder retVal,
     DbErrorInfoHolder error
     )
  {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbGetForeignKeyInfo()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;

    		if (op != null)
    			ret = op.DbGetForeignKeyInfo(sessionHandle, table, data, numRetVal, retVal, error);
    		else {
    			ret = DbError.DbErr_InvalidArgument;
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,"");

    			numRetVal.value = 0;
		
				DbTableLinkInfo t = new DbTableLinkInfo(0, "", "", 0, "", "");
				DbForeignKeyInfo[] info = new DbForeignKeyInfo[1];
				DbForeignKeyInfo foreignKeyInfo = new DbForeignKeyInfo(0,"", "", t, 0, 0);
				info[0] = foreignKeyInfo;
				retVal.value = info;

    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbGetForeignKeyInfo()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,"");

    		numRetVal.value = 0;
		
    		DbTableLinkInfo linkInfo = new DbTableLinkInfo(0, "", "", 0, "", "");
    		DbForeignKeyInfo[] info = new DbForeignKeyInfo[1];
    		DbForeignKeyInfo foreignKeyInfo = new DbForeignKeyInfo(0,"", "", linkInfo, 0, 0);
    		info[0] = foreignKeyInfo;
			retVal.value = info;
			actionMonitor.callEnded();
    		return ret;
    	}
    }

    /********************************************************************************
      * DbBuildCommand
      *
      ********************************************************************************/

    public synchronized DbError DbBuildCommand
    (
      int sessionHandle,
      DbQueryDefinition1 definition1,
      DbQueryDefinition2 definition2,
      DbQueryOptions options,
      boolean sortOnServer,
      StringHolder commandText,
      DbErrorInfoHolder error
      )
    {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbBuildCommand()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbBuildCommand(sessionHandle, definition1, definition2, options, sortOnServer, commandText, error);
    		else {
    			ret = DbError.DbErr_InvalidArgument;
    			error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));

    			commandText.value = "";
			
    		}
    		actionMonitor.callEnded();
    		logResult(ret, "DbBuildCommand()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,resources.getString("Unexpected"));

    		commandText.value = "";

    		actionMonitor.callEnded();
    		return ret;
    	}
}


    /********************************************************************************
      * Binding
      *
      ********************************************************************************/

    public synchronized DbError DbBindToFieldEx
    (
      int sessionHandle,
      DbFieldBindingInfo options,
      DbBindingHandleHolder bindingHandle,
      DbErrorInfoHolder error
      )
    {
    	try{
    		logger.log(Level.DEBUG, "Enter DbBindToFieldEx()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbBindToFieldEx(sessionHandle, options, bindingHandle, error);
    		else {
    			bindingHandle.value = new DbBindingHandle();
    			error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
    			ret = DbError.DbErr_InvalidArgument;
    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbBindToFieldEx()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		bindingHandle.value = new DbBindingHandle();
    		error.value = errorInfo(ret,resources.getString("Unexpected"));
    		actionMonitor.callEnded();
    		return ret;
    	}
    }

    /********************************************************************************
     * ExecuteQuery
     *
     ********************************************************************************/

   public DbError DbExecuteQuery
    (
     int sessionHandle,
     DbQueryType continueOption,
     DbQueryDefinition1 definition1,
     DbQueryDefinition2 definition2,
     DbQueryOptions options,
     String commandText,
     DbRelationshipValue value,
     IntHolder rowsetHandle,
     SeqDbValuesHolder values,
     DbErrorInfoHolder error
     )
  {
	   try{
		  logger.log(Level.DEBUG, "Enter dispatcher's DbExecuteQuery()");
	      actionMonitor.callStarted();

	      DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
	      rowsetHandle.value = nextHandle();
	      DbError ret = DbError.DbErr_NoError;
	      if (op != null)
	      	{
	      	ret = op.DbExecuteQuery(sessionHandle, continueOption, definition1, definition2, options,
				       commandText, value, rowsetHandle, values, error);
	      	}
	      	else {
			ret = DbError.DbErr_InvalidArgument;

	  		error.value = errorInfo(DbError.DbErr_FailedToOpenRowset,"");

			DbValueKind dbValueKind = DbValueKind.DbSingleValueKind;
			DbValueType valueType = DbValueType.unknownValue;
			DbValue[] retValues = new DbValue[1];
			Any anyValue = orb.create_any();
			retValues[0] = new DbValue(100, dbValueKind, valueType, anyValue);
			values.value = retValues;
			rowsetHandle.value = -1;

		}
		if (ret == DbError.DbErr_NoError)
			rowsetOperations.put(new Integer(rowsetHandle.value), op);
		
	      actionMonitor.callEnded();
	      logResult(ret, "DbExecuteQuery()");

	      return ret;
	    	}catch(Throwable t)
	    	{
	    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	    		logger.log(Level.FATAL, ErrMsg);
	    		error.value = errorInfo(DbError.DbErr_Unexpected,resources.getString("Unexpected"));

	    		DbValueKind dbValueKind = DbValueKind.DbSingleValueKind;
	    		DbValueType valueType = DbValueType.unknownValue;
	    		DbValue[] retValues = new DbValue[1];
	    		Any anyValue = orb.create_any();
	    		retValues[0] = new DbValue(100, dbValueKind, valueType, anyValue);
	    		values.value = retValues;
	    		rowsetHandle.value = -1;

	    		actionMonitor.callEnded();
	    		return DbError.DbErr_FailedToOpenRowset;
	    	}

  }

    /********************************************************************************
      * CancelQuery
      *
      ********************************************************************************/

 public synchronized DbError DbCancelQuery
    (
      int sessionHandle,
      int rowsetHandle,
      DbErrorInfoHolder error
      )
    {
	    try{
		    logger.log(Level.DEBUG, "Enter dispatcher's DbCancelQuery()");
		    actionMonitor.callStarted();

		    DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
		    DbError ret = DbError.DbErr_NoError;
		    if (op != null)
		    	ret = op.DbCancelQuery(sessionHandle, rowsetHandle, error);
		    else {
		    	ret = DbError.DbErr_InvalidArgument;
		    	error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
		    }

		    actionMonitor.callEnded();
		    logResult(ret, "DbCancelQuery()");

		    return ret;
	    }catch(Throwable t)
	    {
	    	DbError ret = DbHandleThrowableExecption(t);
	    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	    	logger.log(Level.FATAL, ErrMsg);
	    	error.value = errorInfo(ret,resources.getString("Unexpected"));

	    	actionMonitor.callEnded();

	    	return ret;
	    }

    }


    /********************************************************************************
      * CloseRowSet
      *
      ********************************************************************************/

 public synchronized DbError DbCloseRowset
    (
      int rowsetHandle,
      DbErrorInfoHolder error
      )
    {    	
	    try{
		    logger.log(Level.DEBUG, "Enter dispatcher's DbCloseRowset()");
		    actionMonitor.callStarted();

		    DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
		    DbError ret = DbError.DbErr_NoError;
		    if (op != null)
		    {
		    	ret = op.DbCloseRowset(rowsetHandle, error);
		    	rowsetOperations.remove(new Integer(rowsetHandle));
		    }
		    else {
		    	error.value = errorInfo(DbError.DbErr_VendorError,"");
		    	ret = DbError.DbErr_InvalidArgument;
		    }

		    actionMonitor.callEnded();
		    logResult(ret, "DbCloseRowset()");
		    return ret;
	    }catch(Throwable t)
	    {
	    	DbError ret = DbHandleThrowableExecption(t);
	    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	    	logger.log(Level.FATAL, ErrMsg);
	    	error.value = errorInfo(ret,resources.getString("Unexpected"));

	    	actionMonitor.callEnded();

	    	return ret;
    }
    }

    /********************************************************************************
      * Filter
      *
      ********************************************************************************/


    public synchronized DbError DbUpdateFilter
    (
      int sessionHandle,
      DbFieldRangeNode options,
      DbErrorInfoHolder error
      )
    {
	    try{
		    logger.log(Level.DEBUG, "Enter DbUpdateFilter()");
		    actionMonitor.callStarted();

		    DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
		    DbError ret = DbError.DbErr_NoError;
		    if (op != null)
		    	ret = op.DbUpdateFilter(sessionHandle, options, error);
		    else {
		    	error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
		    	ret = DbError.DbErr_NoError;
		    }

		    actionMonitor.callEnded();
		    logResult(ret, "DbUpdateFilter()");
		    return ret;
	    }catch(Throwable t)
	    {
	    	DbError ret = DbHandleThrowableExecption(t);
	    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	    	logger.log(Level.FATAL, ErrMsg);
	    	error.value = errorInfo(ret,resources.getString("Unexpected"));

	    	actionMonitor.callEnded();

	    	return ret;
    }
    }

    /********************************************************************************
      * Sort
      *
      ********************************************************************************/

    public synchronized DbError DbUpdateSort
    (
      int rowsetHandle,
      int fieldHandle,
      DbSortFieldInfo[]  options,
      DbErrorInfoHolder error
      )
    {
	    try{
		    logger.log(Level.DEBUG, "Enter dispatcher's DbUpdateSort()");
		    actionMonitor.callStarted();

		    DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
		    DbError ret = DbError.DbErr_NoError;
		    if (op != null)
		    	ret = op.DbUpdateSort(rowsetHandle, fieldHandle, options, error);
		    else {
		    	error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
		    	ret = DbError.DbErr_NoError;
		    }
		    actionMonitor.callEnded();
		    logResult(ret, "DbUpdateSort()");

		    return ret;
	    	}catch(Throwable t)
	    	{
	    		DbError ret = DbHandleThrowableExecption(t);
	    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	    		logger.log(Level.FATAL, ErrMsg);
	    		error.value = errorInfo(ret,resources.getString("Unexpected"));

	    		actionMonitor.callEnded();

	    		return ret;
    		}
    }


    public synchronized DbError DbFetchRowsetFields
    (
      int rowsetHandle,
      IntHolder count,
      SeqDbFieldInfosHolder fieldList,
      DbErrorInfoHolder error
      )
    {
	    try{
		    logger.log(Level.DEBUG, "Enter dispatcher's DbFetchRowsetFields()");
		    actionMonitor.callStarted();

		    DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
		    DbError ret = DbError.DbErr_NoError;
		    if (op != null)
		    	ret = op.DbFetchRowsetFields(rowsetHandle, count, fieldList, error);
		    else {
		    		ret = DbError.DbErr_InvalidArgument;
		    		error.value = errorInfo(DbError.DbErr_VendorError,"");

		    		count.value = 0;
		    		DbFieldInfo[] fInfo = new DbFieldInfo[1];
		    		String[] rowIDs = { "" };
		    		DbTableInfo t = new DbTableInfo(0, "", "", "", 0, rowIDs, 
							DbTableType.TableType_Unknown, "",false,false,"",false,"", 
							new byte[]{1}, 1, false, "" );
		    		DbFieldInfo dbFieldInfo = new DbFieldInfo
												(
												0, t, DbFieldKind.DbFieldKind_Unknown, "", "", 
												DbSummaryOperation.NoOp, "", 
												DbValueType.unknownValue, 0, 0, 0
												);
		    		fInfo[0] = dbFieldInfo;
		    		fieldList.value = fInfo;

		    }
		      actionMonitor.callEnded();
		    logResult(ret, "DbFetchRowsetFields()");

		    return ret;
	    }catch(Throwable t)
	    {
	    	DbError ret = DbHandleThrowableExecption(t);
	    	String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	    	logger.log(Level.FATAL, ErrMsg);
	    	error.value = errorInfo(ret,"Unexpected");

	    	count.value = 0;
	    	DbFieldInfo[] fInfo = new DbFieldInfo[1];
	    	String[] rowIDs = { "" };
	    	DbTableInfo tableInfo = new DbTableInfo(0, "", "", "", 0, rowIDs, 
						DbTableType.TableType_Unknown, "",false,false,"",false,"", 
						new byte[]{1}, 1, false, "" );
	    	DbFieldInfo dbFieldInfo = new DbFieldInfo
											(
											0, tableInfo, DbFieldKind.DbFieldKind_Unknown, "", "", 
											DbSummaryOperation.NoOp, "", 
											DbValueType.unknownValue, 0, 0, 0
											);
	    	fInfo[0] = dbFieldInfo;
			fieldList.value = fInfo;

			actionMonitor.callEnded();
	    	return ret;
	    }
    }

    public synchronized DbError DbReadRecord
        (
            int rowsetHandle,
            DbReadLocation location,
            DbReadRecordOptions options,
            DbErrorInfoHolder error
            )
    {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbReadRecord()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbReadRecord(rowsetHandle, location, options, error);
    		else
    		{
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,resources.getString(""));
    			ret = DbError.DbErr_InvalidArgument;
    		}

    		actionMonitor.callEnded();
    		logger.log(Level.DEBUG, "Leave dispatcher's DbReadRecord()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,resources.getString("Unexpected"));

    		actionMonitor.callEnded();
    		return ret;
    	}
    }

       public synchronized DbError DbReadRecordEx
       (
            int rowsetHandle,
            DbReadLocation location,
            int byIndex,
            DbReadRecordOptions options,
            int fieldCount,
            DbValueType wantedType,
            int firstIndex,
            int lastIndex,
            BooleanHolder found,
		    DbValueTypeHolder foundType,
	        IntHolder count,
	        DbErrorInfoHolder error
	    )
    {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbReadRecordEx()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbReadRecordEx(rowsetHandle, location, byIndex, options, fieldCount, wantedType, firstIndex, lastIndex, found, foundType, count, error);
    		else
    		{
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,resources.getString(""));
    			DbValueType dbType = DbValueType.unknownValue;
    			found.value = false;
    			foundType.value = dbType;
    			count.value = -1;
    			ret = DbError.DbErr_InvalidArgument;
    		}

    		actionMonitor.callEnded();
    		logger.log(Level.DEBUG, "Leave dispatcher's DbReadRecordEx()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,resources.getString("Unexpected"));
    		DbValueType dbType = DbValueType.unknownValue;
	  		found.value = false;
	  		foundType.value = dbType;
	  		count.value = -1;

    		actionMonitor.callEnded();
    		return ret;
    	}
    }
       
   /********************************************************************************
    * DbGetServerFunctionInfo
    *
    ********************************************************************************/

	public synchronized DbError DbGetServerFunctionInfo
	(
			int sessionHandle,
			int type,
			DbServerFunctionSupportInfoHolder SupportedFunctionInfo,
			DbErrorInfoHolder error
	)
	{
		try{
			logger.log(Level.DEBUG, "Enter dispatcher's DbGetServerFunctionInfo()");
			actionMonitor.callStarted();

			DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
			DbError ret = DbError.DbErr_NoError;

			if (op != null)
				ret = op.DbGetServerFunctionInfo(sessionHandle, type, SupportedFunctionInfo, error); 
			else
	    	{
				
				DbServerFnArgumentInfo argInfo = new DbServerFnArgumentInfo(0, "", DbValueType.unknownValue); 
				DBTypeMappingInfo typeMap = new DBTypeMappingInfo(0, "", DbValueType.unknownValue);
				DbServerFnAdditionalInfo addnInfo = new DbServerFnAdditionalInfo(0, 0, typeMap, 0);
				DbServerFunctionInfo FunctionInfo = new DbServerFunctionInfo(0, "", DbValueType.unknownValue, 0, argInfo, addnInfo, 0);
				DbServerFunctionCategory FuncCat = new DbServerFunctionCategory(0, "", 0, FunctionInfo);
				SupportedFunctionInfo.value = new DbServerFunctionSupportInfo(0, 0, FuncCat);
	    			error.value = errorInfo(DbError.DbErr_NoError,resources.getString("No_error"));
				
	    	}
          
			actionMonitor.callEnded();
			logResult(ret, "DbGetServerFunctionInfo()");
			return ret;
		}catch(Throwable t)
		{
			DbError ret = DbHandleThrowableExecption(t);
			String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
			logger.log(Level.FATAL, ErrMsg);
			
			DbServerFnArgumentInfo argInfo = new DbServerFnArgumentInfo(0, "", DbValueType.unknownValue); 
			DBTypeMappingInfo typeMap = new DBTypeMappingInfo(0, "", DbValueType.unknownValue);
			DbServerFnAdditionalInfo addnInfo = new DbServerFnAdditionalInfo(0, 0, typeMap, 0);
			DbServerFunctionInfo FunctionInfo = new DbServerFunctionInfo(0, "", DbValueType.unknownValue, 0, argInfo, addnInfo, 0);
			DbServerFunctionCategory FuncCat = new DbServerFunctionCategory(0, "", 0, FunctionInfo);
			SupportedFunctionInfo.value = new DbServerFunctionSupportInfo(0, 0, FuncCat);
			error.value = errorInfo(ret, resources.getString("Unexpected"));
			actionMonitor.callEnded();
			return ret;
		}
	}


    /********************************************************************************
      * SQL Parsing
      *
      ********************************************************************************/

    public synchronized DbError DbParseExpressionOnServer
    (
     int sessionHandle,
     DbFieldInfoHolder expression,
     int syntax,
     DbTableInfo[] tables,
     DbErrorInfoHolder error
     )
  {
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbParseExpressionOnServer()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError; 
    		 if (op != null)
    			ret = op.DbParseExpressionOnServer(sessionHandle, expression, syntax, tables, error);
    		else {

    			DbFieldInfo dbFI = new DbFieldInfo(0, expression.value.table, 
						DbFieldKind.DbFieldKind_Unknown, "", "", 
						DbSummaryOperation.NoOp, "", 
						DbValueType.unknownValue, 0, 0, 0);
    			expression.value = dbFI;
    			error.value = errorInfo(DbError.DbErr_VendorError,"");

    			ret = DbError.DbErr_VendorError;
    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbParseExpressionOnServer()");
    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		DbFieldInfo dbFI = new DbFieldInfo(0, expression.value.table, 
														DbFieldKind.DbFieldKind_Unknown, "", "", 
														DbSummaryOperation.NoOp, "", 
														DbValueType.unknownValue, 0, 0, 0);
    		expression.value = dbFI;
    		error.value = errorInfo(ret,"Unexpected");

    		actionMonitor.callEnded();
    		return ret;
    	}
    }


    /********************************************************************************
      * ReadNRecords
      *
      ********************************************************************************/

    public DbError DbReadNRecords
    (
      int rowsetHandle,
      int count,
      SeqRowDataHolder data,
      IntHolder recordsRead,
      BooleanHolder endofrecords,
      DbErrorInfoHolder error
      )
    {

    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbReadNRecords()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
    		DbError ret = DbError.DbErr_NoError;
    		
    		if (op != null)
    			ret = op.DbReadNRecords(rowsetHandle,  count, data,  recordsRead, endofrecords, error);
    		else {

    			error.value = errorInfo(DbError.DbErr_InvalidArgument,resources.getString("No_error"));

    			endofrecords.value = true;
    			recordsRead.value = -1;
    			datum_value[] d = new datum_value[1];
    			d[0] = new datum_value();
    			datum_value[][] rdV = new datum_value[2][];
    			rdV[0] = d;
    			rdV[1] = new datum_value[]{new datum_value()};
    			data.value = rdV;

    			ret = DbError.DbErr_InvalidArgument;
    		}
    		actionMonitor.callEnded();
    		logResult(ret, "DbReadNRecords()");

    		return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,resources.getString("Unexpected"));

    		endofrecords.value = true;
    		recordsRead.value = -1;
    		datum_value[] d = new datum_value[1];
    		d[0] = new datum_value();
    		datum_value[][] rdV = new datum_value[2][];
    		rdV[0] = d;
    		rdV[1] = new datum_value[]{new datum_value()};
    		data.value = rdV;

    		actionMonitor.callEnded();
    		return ret;
    	}
    }


    public synchronized DbError DbReadNRecordValues
    (
      int rowsetHandle,
      int count,
      SeqDbValuesHolder data,
      IntHolder recordsRead,
      BooleanHolder endofrecords,
      DbErrorInfoHolder error
      )
    {
    	try{
    	actionMonitor.callStarted();
    	DbDLLOperations op = (DbDLLOperations) rowsetOperations.get(new Integer(rowsetHandle));
    	DbError ret = DbError.DbErr_InvalidArgument;
    	if (op != null)
    		ret = op.DbReadNRecordValues(rowsetHandle, count, data, recordsRead, endofrecords, error);
    	else {
    		error.value = errorInfo(DbError.DbErr_InvalidArgument,"");
    		emptyRecordValues(data, recordsRead, endofrecords);
    	}
    	actionMonitor.callEnded();
    	return ret;
    	}catch(Throwable t)
    	{
    		DbError ret = DbHandleThrowableExecption(t);
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(ret,resources.getString("Unexpected"));
    		emptyRecordValues(data, recordsRead, endofrecords);
    		actionMonitor.callEnded();
    		return ret;
    	}
    }

    /***********************************************************************************
      * DbBuildFullyQualifiedTableName
      *
      *******************************************************************************/

    public synchronized DbError DbBuildFullyQualifiedTableName
    (
      int sessionHandle,
      String tableName,
      String catalogName,
      String schemaName,
      StringHolder fullQualifierName,
      DbErrorInfoHolder error
      )
    {
    	
    	try{
    		logger.log(Level.DEBUG, "Enter dispatcher's DbBuildFullyQualifiedTableName()");
    		actionMonitor.callStarted();

    		DbDLLOperations op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
    		DbError ret = DbError.DbErr_NoError;
    		if (op != null)
    			ret = op.DbBuildFullyQualifiedTableName(sessionHandle, tableName,  catalogName, schemaName, 
						 fullQualifierName, error);
    		else {
    			fullQualifierName.value = "";
    			error.value = errorInfo(DbError.DbErr_InvalidArgument,"");
    			ret = DbError.DbErr_InvalidArgument;
    		}

    		actionMonitor.callEnded();
    		logResult(ret, "DbBuildFullyQualifiedTableName()");
    		return ret;
    	}catch(Throwable t)
    	{
    		String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
    		logger.log(Level.FATAL, ErrMsg);
    		error.value = errorInfo(DbError.DbErr_Unexpected,resources.getString("Unexpected"));

    		actionMonitor.callEnded();
    		return DbError.DbErr_FailedToOpenRowset;
    	}
    }

    /********************************************************************************
    * DbHandleUIPropertyRequest
    * JNDI and web service requests pick the driver by the JavaServerType
    * in javaServerInfo; other requests use the session's driver.
    ********************************************************************************/
   public synchronized DbError DbHandleUIPropertyRequest
   (
        int sessionHandle,
        int requestId,
		String request,
		String javaServerInfo,
		String javaServerName,
		String language,
		StringHolder data,
		DbErrorInfoHolder error
		)
{
	   try{
		  logger.log(Level.DEBUG, "Enter dispatcher's DbHandleUIPropertyRequest()");
		  actionMonitor.callStarted();

		  //Want to unpack the connection properties
		  String propDelimiter="\u0006";
		  //Want to get java server type
		  String javaServerType = null;
	      Hashtable connInfoHash;
	      StringTokenizer strtoke;
	      int tot;
	      DbDLLOperations op;
		  DbError ret = DbError.DbErr_NoError;
		  if (request.equalsIgnoreCase("JNDI"))
		  {
		  	strtoke  = new StringTokenizer(javaServerInfo, propDelimiter);
	    	tot = strtoke.countTokens();
			for(int i=0;i<tot;i++)
			{
				connInfoHash = new Hashtable();
				String eachPropertyValue = strtoke.nextToken();
				String[] tokens = eachPropertyValue.split("=");
				if(2 == tokens.length)
				{
					connInfoHash.put(tokens[0], tokens[1]);
				}else{
					connInfoHash.put(tokens[0], "");
				}
				if(connInfoHash.get("JavaServerType") != null)
				{
					javaServerType = connInfoHash.get("JavaServerType").toString(); 
				}
			}
			logger.log(Level.INFO, "JAVA_SERVER_TYPE: "+javaServerType);
			 op = (DbDLLOperations) driverOperations.get(javaServerType);
		  }else if(request.equalsIgnoreCase("WEBSERVICES") || request.equalsIgnoreCase("PORTS") || request.equalsIgnoreCase("METHODS"))
		  {
			  //Get the javaServerType from the javaServerInfo params
			  String[] lines = javaServerInfo.split(propDelimiter);
			  for(int i=0; i<lines.length;i++)
			  {
				  connInfoHash = new Hashtable();
				  String[] tokens = lines[i].split("=", 2);
				  if(tokens.length == 2)
				  {
					  connInfoHash.put(tokens[0],tokens[1]);
				  }else{
					connInfoHash.put(tokens[0], "");
				  }
				  if(connInfoHash.get("JavaServerType") != null)
				  { 
					  javaServerType = connInfoHash.get("JavaServerType").toString();
					  break;
				  }
			  }
			  logger.log(Level.INFO, "JAVA_SERVER_TYPE: "+javaServerType);
			  op = (DbDLLOperations) driverOperations.get(javaServerType);
		  }else
		  {
			  op = (DbDLLOperations) sessionOperations.get(new Integer(sessionHandle));
		  }
		  if (op != null)
			  ret = op.DbHandleUIPropertyRequest(sessionHandle, requestId, request, 
						     javaServerInfo, javaServerName, 
						     language, data, error);
		  else {
			  	error.value = errorInfo(DbError.DbErr_LogonFailed,resources.getString("No_error"));
			  	ret = DbError.DbErr_LogonFailed;
			  	data.value = "";
		  }
		
		  actionMonitor.callEnded();
		  logResult(ret, "DbHandleUIPropertyRequest()");
	
		  return ret;
	  }catch(Throwable t)
	  {
		  DbError ret = DbHandleThrowableExecption(t);
		  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
		  logger.log(Level.FATAL, ErrMsg);
		  error.value = errorInfo(ret,resources.getString("Unexpected"));
		  data.value = "";
		  actionMonitor.callEnded();
	
		  return ret;
  }
}    
  
  //the private attributes & methods
  
  static Hashtable driverOperations = new Hashtable();
  static Hashtable sessionOperations = new Hashtable();
  static Hashtable rowsetOperations = new Hashtable();
  
  static Hashtable crlovHandleOperations = new Hashtable();



  /********************************************************************************
   * CUD
   *
   *********************************************************************************/

  public int initialization(String javaServerName,
      String idcInitializationInfo,
      String driverName,
      IntHolder handle)
  {
    try {
      actionMonitor.callStarted();
      handle.value = nextHandle();
    
      crlovOperations op = (crlovOperations) driverOperations.get(driverName);
      int ret = -1;
      if (op != null)
      {
          ret = op.initialization(javaServerName,
              idcInitializationInfo,
              driverName,
              handle);
          crlovHandleOperations.put(new Integer(handle.value), op);
        actionMonitor.callEnded();        
        return ret;
      }
      else {
      handle.value  = -1;
      actionMonitor.callEnded();
      return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      handle.value = -1;
      actionMonitor.callEnded();
      return -1;
    }
  }

  public int putGroupPaths(int crlovHandle,
      byte [] []groupName)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();

      if (op != null)
      {
        int ret = op.putGroupPaths(crlovHandle, groupName);
        actionMonitor.callEnded();
        return ret;
      }
      else
      {
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      actionMonitor.callEnded();
      return -1;
    }
    
  }

  public int getSchema( int crlovHandle,
      OCA.OCAcrlov.SeqOctetHolder  schema)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try{
      actionMonitor.callStarted();

      if (op != null)
      {
        int ret = op.getSchema(crlovHandle, schema);
        actionMonitor.callEnded();  
        return ret;
      }
      else {
      byte [] tmpByte = {1};
      schema.value = tmpByte;
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      byte [] tmpByte = {1};
      schema.value = tmpByte;
      actionMonitor.callEnded();
      return -1;
    }
  }

  public int putRowsetMetaData(int crlovHandle,
      byte[] metaData)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();

      if (op != null)
      {
        int ret = op.putRowsetMetaData(crlovHandle, metaData);
        actionMonitor.callEnded();
        return ret;
      }
      else {
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      actionMonitor.callEnded();
      return -1;
    }
    
  }

  public int putBatchSize(int crlovHandle,
      int numOfRecords)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();

      if (op != null)
      {
        int ret =  op.putBatchSize(crlovHandle, numOfRecords);
        actionMonitor.callEnded();
        return ret;
      }
      else
      {
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      actionMonitor.callEnded();
      return -1;
    }
   
  }

  public int getBatchSize( int crlovHandle,
      IntHolder numOfRecords)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();

      int ret = 0;

      if (op != null)
      {
        ret =  op.getBatchSize(crlovHandle, numOfRecords);
        actionMonitor.callEnded();
        return ret;
      }
      else {
      numOfRecords.value =  0;
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      numOfRecords.value =  0;
      actionMonitor.callEnded();
      return -1;
    }
   
  }

  public int getFirstRecordBatch( int crlovHandle,
      OCA.OCAcrlov.SeqOctetHolder records)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();

      int ret = 0;

      if (op != null)
      {
        ret = op.getFirstRecordBatch(crlovHandle,  records);
        actionMonitor.callEnded();      
        return ret;
      }
      else {
      byte [] tmpByte = {1};
      records.value = tmpByte;
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      byte [] tmpByte = {1};
      records.value = tmpByte;
      actionMonitor.callEnded();
      return -1;
    }
  }

  public int getNextRecordBatch( int crlovHandle,
      OCA.OCAcrlov.SeqOctetHolder records,
      BooleanHolder endOfRows)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();
      
      int ret = 0;

      if (op != null)
      {
        ret =  op.getNextRecordBatch(crlovHandle,  records, endOfRows);
        actionMonitor.callEnded();
        return ret;
      }
      else {
      byte [] tmpByte = {1};
      records.value = tmpByte;
      endOfRows.value = false;
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      byte [] tmpByte = {1};
      records.value = tmpByte;
      endOfRows.value = false;
      actionMonitor.callEnded();
      return -1;
    }
    
  }

  public int getConnInfosForMissingInfo( int crlovHandle,
      OCA.OCAcrlov.SeqOctetHolder connInfo)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();
      
      if (op != null)
      {
        int ret = op.getConnInfosForMissingInfo(crlovHandle, connInfo);
        actionMonitor.callEnded();
        return ret;
      }
      else
      {
      byte [] tmpByte = {1};
      connInfo.value = tmpByte;
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      byte [] tmpByte = {1};
      connInfo.value = tmpByte;
      actionMonitor.callEnded();
      return -1;
    }
 
  }

  public int putConnInfosForMissingInfo(
      int crlovHandle,
      byte[] connInfo)
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();  
  
      if (op != null)
      {
        int ret = op.putConnInfosForMissingInfo(crlovHandle, connInfo);
        actionMonitor.callEnded();
        return ret;                
      }
      else {
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      actionMonitor.callEnded();
      return -1;
    }
    
  }

  public int getParametersForMissingInfo(
      int crlovHandle,
      OCA.OCAcrlov.SeqOctetHolder parameters) 
  {
    crlovOperations op = crlovOp(crlovHandle);
    
    try {
      actionMonitor.callStarted();
    
      if (op != null)
      {
        int ret = op.getParametersForMissingInfo(crlovHandle, parameters);
        actionMonitor.callEnded();        
        return ret;
      }
      else {
      byte [] tmpByte = {1};
      parameters.value = tmpByte;
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      byte [] tmpByte = {1};
      parameters.value = tmpByte;
  
      actionMonitor.callEnded();
      return -1;
    }
  
  }

  public int putParameterValuesForMissingInfo( int crlovHandle,
      byte[] parameters)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try {
      actionMonitor.callStarted(); 
      
      if (op != null)
      {
        int ret = op.putParameterValuesForMissingInfo(crlovHandle, parameters);
        actionMonitor.callEnded();
        return ret;    
      }
      else
      {
        actionMonitor.callEnded();
        return -1;        
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      actionMonitor.callEnded();  
      return -1;
    }
  }

  public int termination( int crlovHandle)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try {
      actionMonitor.callStarted();
      int ret = -1;

      if (op != null)
      {
        ret = op.termination(crlovHandle);
        crlovHandleOperations.remove(new Integer(crlovHandle));
        actionMonitor.callEnded();
        return ret;
      }
      else {
        actionMonitor.callEnded();
        return -1;
      }
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      actionMonitor.callEnded();
      return -1;
    }

  }

  public int initializationEx(
        String javaServerName, 
        String idcInitializationInfo, 
        String driverName,
        IntHolder crlovHandle, 
        ErrorInfoHolder error)  
  {
    try {
        actionMonitor.callStarted();
        int ret = -1;
        crlovHandle.value = nextHandle();
        crlovOperations op = (crlovOperations) driverOperations.get(driverName);
        if (op != null)
        {
		  error.value  = errorInfo(4096,
			      						resources.getString("No_error"));                      
		  ret  = op.initializationEx(javaServerName, idcInitializationInfo, driverName, crlovHandle, error);
		  crlovHandleOperations.put(new Integer(crlovHandle.value), op);
		}
        
      else {
	        error.value   = errorInfo(4097,"");
                crlovHandle.value  = -1;
	        ret  = -1;
	}
      actionMonitor.callEnded();
      return ret;
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      int ret = -1;
      crlovHandle.value  = -1;
      error.value = errorInfo(4097,ErrMsg);
      actionMonitor.callEnded();
      return ret;
    }
  }


  public int getDbSchema(
        int crlovHandle, 
        OCA.OCAcrlov.SeqOctetHolder schema, 
        ErrorInfoHolder error)
{
try{
  int ret = -1;
  crlovOperations op = crlovOp(crlovHandle);
  actionMonitor.callStarted();
  if (op != null) {
    error.value  = errorInfo(4096,
				  resources.getString("No_error"));  
    ret = op.getDbSchema(crlovHandle, schema, error);
  }
  else
  {
    byte [] tmpByte = {1};
    schema.value = tmpByte;
    error.value = errorInfo(4098,"");
  }
  actionMonitor.callEnded();
  return ret;
  					  
}
catch(Throwable t){
  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
  logger.log(Level.FATAL, ErrMsg);
  int ret = -1;
  byte [] tmpByte = {1};
  schema.value = tmpByte;
  error.value = errorInfo(4098,ErrMsg);
  actionMonitor.callEnded();
  return ret;
 }
}

  public int createRowsets(
        int crlovHandle, 
        byte[][] connectInfo, 
        byte[] parameters,
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try{
      int ret = -1;
      actionMonitor.callStarted();
      if (op != null) {
        error.value   = errorInfo(4096,
										 resources.getString("No_error"));
        ret = op.createRowsets( crlovHandle, connectInfo, parameters, error);
      }
      else {
	error.value = errorInfo(4098,"");
      }
      actionMonitor.callEnded();
      return ret;
  }
  catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      int ret = -1;
      error.value = errorInfo(4098,ErrMsg);
      actionMonitor.callEnded();
      return ret;
  
    }
  }

  public int setMaximumRecords(
        int crlovHandle, 
        int maxNumberOfRecords, 
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try{
      int ret = -1;
      actionMonitor.callStarted();  
      if (op != null) {
        error.value   = errorInfo(4096,
				  resources.getString("No_error"));
        ret = op.setMaximumRecords( crlovHandle, maxNumberOfRecords, error);
      }
      else
      {
	error.value = errorInfo(4098,"");
      }
      actionMonitor.callEnded();
      return ret;
    }
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      int ret = -1;
      error.value = errorInfo(4098,ErrMsg);
      actionMonitor.callEnded();
      return ret;
    }
  }

  public int getNextRowset(
        int crlovHandle, 
        OCA.OCAcrlov.SeqOctetHolder rowset, 
        BooleanHolder endOfRowsets,
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try{
      actionMonitor.callStarted();
      int ret = -1;
      if (op != null) {
        error.value   = errorInfo(4096,
						 resources.getString("No_error"));
        ret = op.getNextRowset( crlovHandle, rowset, endOfRowsets, error);
      }
      else
      {
	byte [] tmpByte = {1};
	rowset.value = tmpByte;
	endOfRowsets.value = false;
	error.value = errorInfo(4098,"");
      }
      actionMonitor.callEnded();
      return ret;
    }
  
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      int ret = -1;
      byte [] tmpByte = {1};
      rowset.value = tmpByte;
      endOfRowsets.value = false;   
      error.value = errorInfo(4098,ErrMsg);
      actionMonitor.callEnded();
      return ret;
    }
  }

  public int getConnectionInfosForMissingInfo(
        int crlovHandle, 
        OCA.OCAcrlov.SeqOctetHolder connInfo, 
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
    try{
      int ret = -1;
      actionMonitor.callStarted();
      if (op != null) {
        error.value   = errorInfo(4096,
				   resources.getString("No_error"));
        ret = op.getConnectionInfosForMissingInfo(crlovHandle, connInfo, error);
      }
      else
      {
	byte [] tmpByte = {1};
	connInfo.value = tmpByte;      
	error.value = errorInfo(4098,"");
      }
      actionMonitor.callEnded();
      return ret;
    }
  
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      int ret = -1;
      byte [] tmpByte = {1};
      connInfo.value = tmpByte;   
      error.value = errorInfo(4098,ErrMsg);
      actionMonitor.callEnded();
      return ret;
  
    }
  }

  public int putConnectionInfosForMissingInfo(
        int crlovHandle, 
        byte[] connInfo, 
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
	try{
	  int ret = -1;
	  actionMonitor.callStarted();
	  if (op != null) {
	    error.value   = errorInfo(4096,
					 resources.getString("No_error"));
	    ret = op.putConnectionInfosForMissingInfo(crlovHandle, connInfo, error);
	  }
	  else
	  {
	    error.value = errorInfo(4098,"");
	  }
	  actionMonitor.callEnded();
	  return ret;
	}
      
        catch(Throwable t){
	  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	  logger.log(Level.FATAL, ErrMsg);
	  int ret = -1;
	  error.value = errorInfo(4098,ErrMsg);
	  actionMonitor.callEnded();
	  return ret;
	}
      }  

  public int getParamsForMissingInfo(
        int crlovHandle, 
        OCA.OCAcrlov.SeqOctetHolder parameters, 
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
	try{
	  int ret = -1;
	  actionMonitor.callStarted();
	  if (op != null) {
	    error.value   = errorInfo(4096,
					 resources.getString("No_error"));
	    ret = op.getParamsForMissingInfo(crlovHandle, parameters, error);
	  }
	  else
	  {
	    byte [] tmpByte = {1};
	    parameters.value= tmpByte;
	    error.value = errorInfo(4098,"");
	  }
	  actionMonitor.callEnded();
	  return ret;
	}
      
        catch(Throwable t){
	  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	  logger.log(Level.FATAL, ErrMsg);
	  int ret = -1;
  	  byte [] tmpByte = {1};
	  parameters.value= tmpByte;
	  error.value = errorInfo(4098,ErrMsg);
	  actionMonitor.callEnded();
	  return ret;
	}
      }  
  public int putParamValuesForMissingInfo(
        int crlovHandle, 
        byte[] parameters, 
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
	try{
	  int ret = -1;
	  actionMonitor.callStarted();
	  if (op != null) {
	    error.value   = errorInfo(4096,
					 resources.getString("No_error"));
	    ret = op.putParamValuesForMissingInfo(crlovHandle, parameters, error);
      }
      else
      {
	error.value = errorInfo(4098,"");
      }
      actionMonitor.callEnded();
      return ret;
    }
  
    catch(Throwable t){
      String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
      logger.log(Level.FATAL, ErrMsg);
      int ret = -1;
      error.value = errorInfo(4098,ErrMsg);
      actionMonitor.callEnded();
      return ret;
    }
  }

  public int terminationEx(
        int crlovHandle, 
        ErrorInfoHolder error)
  {
    crlovOperations op = crlovOp(crlovHandle);
	try{
	  int ret = -1;
	  actionMonitor.callStarted();
	  if (op != null) {
	    error.value   = errorInfo(4096,
					 resources.getString("No_error"));
	    ret = op.terminationEx(crlovHandle, error);
	    crlovHandleOperations.remove(new Integer(crlovHandle));
	  }
	  else
	  {
	    error.value = errorInfo(4098,"");
	  }
	  actionMonitor.callEnded();
	  return ret;
	}
      
        catch(Throwable t){
	  String ErrMsg = resources.getString("Exception")+"   "+resources.getString("ErrMsg")+t.getMessage();
	  logger.log(Level.FATAL, ErrMsg);
	  int ret = -1;
	  error.value = errorInfo(4098,ErrMsg);
	  actionMonitor.callEnded();
	  return ret;
	}
  }

  private crlovOperations crlovOp(int crlovHandle)
  {
    return (crlovOperations) crlovHandleOperations.get(new Integer(crlovHandle));
  }

  private void emptyRecordValues(SeqDbValuesHolder data, IntHolder recordsRead, BooleanHolder endofrecords)
  {
    Any any = orb.create_any();
    any.insert_long(0);
    data.value = new DbValue[]{new DbValue(0, DbValueKind.DbNullValueKind, DbValueType.unknownValue, any)};
    recordsRead.value = -1;
    endofrecords.value = true;
  }

  private ErrorInfo errorInfo(int code, String msg)
  {
    ErrorInfo[] e = new ErrorInfo[0];
    return new ErrorInfo(e,code,msg);
  }

  private void logResult(DbError ret, String methodName)
  {
    if (DbError.DbErr_NoError == ret)  {
      logger.log(Level.DEBUG, "Leave dispatcher's "+methodName);
    }
    else {
      logger.log(Level.FATAL, "Return error value in dispatcher's "+methodName+
                 ".  The error code is: "+ret.value());
    }
  }


}
