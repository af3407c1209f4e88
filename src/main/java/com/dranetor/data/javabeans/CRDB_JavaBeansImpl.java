package com.dranetor.data.javabeans;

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
import OCA.OCAdbdll.DbServerFunctionSupportInfoHolder;
import OCA.OCAdbdll.DbSortFieldInfo;
import OCA.OCAdbdll.DbSummaryOperation;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableInfoHolder;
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
import OCA.OCAdbdll.datetime_value;
import OCA.OCAdbdll.datum_value;

import com.dranetor.data.ResourceBundleManager;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CRDB_JavaBeansImpl
  implements DbDLLOperations
{
  private ResourceBundleManager resourceBundleManager;
  private ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
  private Hashtable sessions;
  private Hashtable rowsets;
  private static final int SHORT_MAX_PRECISION = 4;
  private static final int INT_MAX_PRECISION = 9;
  private static final int LONG_MAX_PRECISION = 18;
  private static final int NUMERIC_MAX_PRECISION = 38;
  private static final int MAX_PRECISION = 2147483647;

  private static final int DOUBLE_PRECISION = 53;
  private static final int FLOAT_PRECISION = 24;
  public static final int QUALIFIER_STATE_INVALID = -1;
  private static final Logger LOG = Logger.getLogger("com.dranetor.data.javabeans");
  private static final String GET_PARAMETER_INFO_METHOD = "getParameterInfoForMethod";
  private static final String RESOURCE_BUNDLE_NAME = "JavaBeansServerRes";

  public CRDB_JavaBeansImpl(String serverName, long threadHandle)
  {
    LOG.log(Level.DEBUG, "Entering CRDB_JavaBeansImpl");
    try
    {
      this.resourceBundleManager = new ResourceBundleManager("JavaBeansServerRes");
    }
    catch (Throwable e)
    {
      LOG.log(Level.FATAL, e.getMessage());
      if ((e instanceof MissingResourceException))
        throw new MissingResourceException(e.getMessage(), getClass().getName(), "JavaBeansServerRes");

      throw new Error(e.getMessage(), e);
    }
    this.sessions = new Hashtable(10);
    this.rowsets = new Hashtable(10);
    LOG.log(Level.DEBUG, "Leaving CRDB_JavaBeansImpl");
  }

  public CRDB_JavaBeansImpl()
  {
    LOG.log(Level.DEBUG, "Entering CRDB_JavaBeansImpl");
    try
    {
      this.resourceBundleManager = new ResourceBundleManager("JavaBeansServerRes");
    }
    catch (Throwable e)
    {
      LOG.log(Level.FATAL, e.getMessage());
      if ((e instanceof MissingResourceException))
        throw new MissingResourceException(e.getMessage(), getClass().getName(), "JavaBeansServerRes");

      throw new Error(e.getMessage(), e);
    }
    this.sessions = new Hashtable(10);
    this.rowsets = new Hashtable(10);
    LOG.log(Level.DEBUG, "Leaving CRDB_JavaBeansImpl");
  }

  public DbError DbHandleThrowableExecption(Throwable e)
  {
    if ((e instanceof OutOfMemoryError))
    {
      return DbError.DbErr_MemoryFull;
    }
    return DbError.DbErr_Unexpected;
  }

  private DbErrorInfo getDbErrorInfo(DbError errCode, String msg)
  {
    LOG.log(Level.DEBUG, "Entering getDbErrorInfo");
    DbErrorInfo[] additionalInfo = new DbErrorInfo[0];
    DbErrorInfo errorInfo = new DbErrorInfo(additionalInfo, errCode, msg, 0);
    LOG.log(Level.DEBUG, "Leaving getDbErrorInfo");
    return errorInfo;
  }

  private DbErrorInfo getDbErrorInfo(DbError errCode, String msg, int vendorErrCode)
  {
    LOG.log(Level.DEBUG, "Entering getDbErrorInfo");
    DbErrorInfo[] additionalInfo = new DbErrorInfo[0];
    DbErrorInfo errorInfo = new DbErrorInfo(additionalInfo, errCode, msg, vendorErrCode);
    LOG.log(Level.DEBUG, "Leaving getDbErrorInfo");
    return errorInfo;
  }

  public DbError DbLogonServer(DbLogonInfo logonProperties, DbLogonInfoHolder logonInfo, String callingModule, String locale, IntHolder serverHandle, DbErrorInfoHolder errorReturn)
  {
    LOG.log(Level.DEBUG, "Entering DbLogonServer");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByLangCode(locale);

    String DB_LOGON_PROPERTY_SEPARATOR = "\u0006";
    String callbackFunction;
    String callbackFunctionName = "CrystalReportsLogoff";
    StringTokenizer st = new StringTokenizer(logonProperties.logonProperties, DB_LOGON_PROPERTY_SEPARATOR);
    String beanName = "";
    int tokenCount = st.countTokens();
    for (int i = 0; i < tokenCount; i++)
    {
      Hashtable propertiesList = new Hashtable();
      String[] propertyPair = st.nextToken().split("=");
      if (2 == propertyPair.length)
        propertiesList.put(propertyPair[0], propertyPair[1]);
      else
        propertiesList.put(propertyPair[0], "");
      if (propertiesList.get("JavaBeanName") != null)
        beanName = propertiesList.get("JavaBeanName").toString();
      if (propertiesList.get("CallBackFunction") == null)
        continue;
      callbackFunction = propertiesList.get("CallBackFunction").toString();
      if ((callbackFunction == null) || (callbackFunction.trim().equals("")))
        continue;
      callbackFunctionName = callbackFunction.trim();
    }

    BeanSession beanLoader = new BeanSession(beanName);

    if ((beanName.equalsIgnoreCase("")) || (beanLoader.load()))
    {
      beanLoader.setLogoffMethod(callbackFunctionName);
      this.sessions.put(new Integer(serverHandle.value), beanLoader);
      this.resourceBundleManager.putServerHandleLangCode(serverHandle.value, locale);
      // the logon properties are masked before they are handed back
      logonInfo.value = logonProperties;
      logonInfo.value.logonProperties = "xxxxx";
      errorReturn.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
      LOG.log(Level.DEBUG, "Leaving DbLogonServer");
      return DbError.DbErr_NoError;
    }

    logonInfo.value = logonProperties;
    logonInfo.value.logonProperties = "xxxxx";
    errorReturn.value = getDbErrorInfo(DbError.DbErr_LogonFailed, rb.getString("Unexpected"));
    return DbError.DbErr_LogonFailed;
  }

  public DbError DbLogoffServer(int serverHandle, DbErrorInfoHolder errorReturn)
  {
    LOG.log(Level.DEBUG, "Entering DbLogoffServer");
    ResourceBundle rb = this.resourceBundleManager.getResBundleByServerHandle(serverHandle);
    ((BeanSession)this.sessions.get(new Integer(serverHandle))).logoff();
    this.sessions.remove(new Integer(serverHandle));
    this.resourceBundleManager.removeServerHandlelangCode(serverHandle);
    errorReturn.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
    LOG.log(Level.DEBUG, "Leaving DbLogoffServer");
    return DbError.DbErr_NoError;
  }

  public DbError DbMatchLogonInfo(DbLogonInfo old_logon_properties, DbLogonInfo new_logon_properties, String server, String database, String locale, DbMatchLogonInfoOptions[] matchProperties, BooleanHolder match)
  {
    LOG.log(Level.DEBUG, "Entering DbMatchLogonInfo");

    match.value = old_logon_properties.logonProperties.equals(new_logon_properties.logonProperties);
    LOG.log(Level.DEBUG, "Leaving DbMatchLogonInfo");
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchLogonUIInfo(int serverHandle, DbLogonInfo old_logon_info, String logon_parameters, String locale, DbLogonInfoHolder new_logon_info, DbErrorInfoHolder errorReturn)
  {
    ResourceBundle rb = this.resourceBundleManager.getResBundleByServerHandle(serverHandle);
    try
    {
      LOG.log(Level.DEBUG, "Entering DbFetchLogonUIInfo");
      LogonProperties logonProperties = new LogonProperties();

      logonProperties.parse(logon_parameters);
      errorReturn.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
      new_logon_info.value = old_logon_info;
      new_logon_info.value.logonProperties = logonProperties.join(";");
      LOG.log(Level.DEBUG, "Leaving DbFetchLogonUIInfo");
      return DbError.DbErr_NoError; }
    catch (Throwable e)
    {
      DbError err = DbHandleThrowableExecption(e);
      LOG.log(Level.FATAL, "Exception thrown in DbFetchLogonUIInfo");
      String errMsg = rb.getString("Exception") + e.getMessage();
      LOG.log(Level.FATAL, errMsg);
      errorReturn.value = getDbErrorInfo(err, errMsg);
      return err;
    }
  }

  public DbError DbFetchTableList(int serverHandle, DbFetchTableOptions fetchProperties, String schemaFilter, boolean getAliases, SeqDbTableInfosHolder tableInfoSequence, IntHolder numInfosReturned, DbErrorInfoHolder errorInfo)
  {
    ResourceBundle rb = this.resourceBundleManager.getResBundleByServerHandle(serverHandle);
    try {
      LOG.log(Level.DEBUG, "Entering DbFetchTableList");

      errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));

      List tableVector = ((BeanSession)this.sessions.get(new Integer(serverHandle))).getTableNames();

      int numTables = tableVector.size();
      DbTableInfo[] tableInfo = new DbTableInfo[numTables];
      String[] ownerNames = new String[1];
      ownerNames[0] = "";

      DbTableType tableType = DbTableType.TableType_BaseTable;
      byte[] tableFlags = { 0 };
      for (int i = 0; i < numTables; i++)
        tableInfo[i] = new DbTableInfo(0, (String)tableVector.get(i),
          " ", " ", 0, ownerNames, tableType, 
          " ", false, true, " ", false, " ", 
          tableFlags, 0, false, " ");

      tableInfoSequence.value = tableInfo;

      numInfosReturned.value = numTables;

      LOG.log(Level.DEBUG, "Leaving DbFetchTableList");
      return DbError.DbErr_NoError; }
    catch (Throwable e)
    {
      DbError err = DbHandleThrowableExecption(e);
      LOG.log(Level.FATAL, "Exception thrown in DbFetchTableList");
      String errMsg = rb.getString("Exception") + e.getMessage();
      LOG.log(Level.FATAL, errMsg);
      errorInfo.value = getDbErrorInfo(err, errMsg);
      return err;
    }
  }

  public DbError DbFetchTableFields(int serverHandle, DbTableInfo table, int numParams, DbParameterInfo[] tableParams, DbValue[] paramValues, IntHolder numInfosReturned, SeqDbFieldInfosHolder dbFieldInfoSequence, DbErrorInfoHolder errorInfo)
  {
    LOG.log(Level.DEBUG, "Entering DbFetchTableFields");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByServerHandle(serverHandle);
    try
    {
      BeanSession handle = (BeanSession)this.sessions.get(new Integer(serverHandle));

      String tablename = table.tableName;
      ResultSet rs = null;
      if (numParams <= 0)
      {
        rs = (ResultSet)handle.invoke(tablename, null);
      }
      else
        rs = (ResultSet)handle.invoke(tablename, marshalValue(tableParams, paramValues));

      DbFieldInfo[] tableFields;
      try {
        tableFields = getFieldsInfo(rs, table);
      } finally {
        if (rs != null)
          rs.close();
      }
      dbFieldInfoSequence.value = tableFields;
      numInfosReturned.value = tableFields.length;
    } catch (Throwable e) {
      LOG.log(Level.FATAL, "sqlException thrown in DbFetchTableFields");
      LOG.log(Level.FATAL, e.toString());

      Throwable cause = e.getCause();
      if (cause != null)
        errorInfo.value = getDbErrorInfo(DbError.DbErr_VendorError, cause.getMessage());
      else
        errorInfo.value = getDbErrorInfo(DbError.DbErr_VendorError, e.toString());
      numInfosReturned.value = 0;

      DbFieldInfo myField = createEmptyDbFieldInfo(createEmptyDbTableInfo());
      DbFieldInfo[] fieldList = { myField };
      dbFieldInfoSequence.value = fieldList;
      LOG.log(Level.DEBUG, "Leaving DbFetchTableFields:" + e.toString());
      return DbError.DbErr_VendorError;
    }
    errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
    LOG.log(Level.DEBUG, "Leaving DbFetchTableFields");
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchTableParameters(int serverHandle, DbTableInfo table, IntHolder numInfosReturned, SeqDbParameterInfosHolder dbParameterInfosHolder, DbErrorInfoHolder errorInfo)
  {
	
	  ResourceBundle rb = this.resourceBundleManager.getResBundleByServerHandle(serverHandle);
    try
    {
      LOG.log(Level.DEBUG, "Entering DbFetchTableParameters");

      BeanSession handle = (BeanSession)this.sessions.get(new Integer(serverHandle));
      Class[] paramList = handle.getParameterTypes(table.tableName);
      DbParameterInfo[] params = new DbParameterInfo[paramList.length];
      numInfosReturned.value = paramList.length;
      Object[] parameterInfoArray = null;
      if (handle.hasMethod(GET_PARAMETER_INFO_METHOD))
      {
        try
        {
          Method parameterInfoMethod = handle.getMethod(GET_PARAMETER_INFO_METHOD);
          Class[] parameterTypes = parameterInfoMethod.getParameterTypes();

          if ((parameterTypes.length != 1) || (!parameterTypes[0].getName().equalsIgnoreCase("java.lang.String")) || (!parameterInfoMethod.getReturnType().isArray()))
          {
            String error = rb.getString("ErrMsg") + "The prototype of the function \"" + GET_PARAMETER_INFO_METHOD + "\" is invalid.\n" + "The valid prototype should be \"" + GET_PARAMETER_INFO_METHOD + "(String methodName)\" which returns an array.";

            LOG.log(Level.FATAL, error);
            setFailedParameterInfo(error, DbError.DbErr_MethodFailed, numInfosReturned, dbParameterInfosHolder, errorInfo);
            return DbError.DbErr_MethodFailed;
          }

          String methodName = table.tableName;
          parameterInfoArray = (Object[])handle.invoke(GET_PARAMETER_INFO_METHOD, new Object[] { methodName });
          if (parameterInfoArray == null)
          {
            String error = rb.getString("ErrMsg") + "No parameters info, please verify function \"" + GET_PARAMETER_INFO_METHOD + "()\"!";

            LOG.log(Level.FATAL, error);
            setFailedParameterInfo(error, DbError.DbErr_MethodFailed, numInfosReturned, dbParameterInfosHolder, errorInfo);
            return DbError.DbErr_MethodFailed;
          }
          if (parameterInfoArray.length != paramList.length)
          {
            String error = rb.getString("ErrMsg") + "The length of parameter information array doesn't match the " + "count of parameters exists in the calling method";

            LOG.log(Level.FATAL, error);
            setFailedParameterInfo(error, DbError.DbErr_MethodFailed, numInfosReturned, dbParameterInfosHolder, errorInfo);
            return DbError.DbErr_MethodFailed;
          }

        }
        catch (Throwable e)
        {
          String error = rb.getString("Exception") + "Failed to invoke \"" + GET_PARAMETER_INFO_METHOD + "()\" to get the parameter information.\n" + "Details: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage());

          LOG.log(Level.FATAL, error);
          setFailedParameterInfo(error, DbError.DbErr_MethodFailed, numInfosReturned, dbParameterInfosHolder, errorInfo);

          return DbError.DbErr_MethodFailed;
        }
      }

      ArrayList paramNameVector = new ArrayList();

      for (int i = 0; i < paramList.length; i++)
      {
        String paramType = paramList[i].getName();

        int length = 0;
        int attributes = 0;
        DbValueType dataType = null;
        if ((paramType.equalsIgnoreCase("java.lang.Byte")) || (paramType.equalsIgnoreCase("byte")))
        {
          dataType = DbValueType.int8sValue;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Short")) || (paramType.equalsIgnoreCase("short")))
        {
          dataType = DbValueType.int16sValue;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Integer")) || (paramType.equalsIgnoreCase("int")))
        {
          dataType = DbValueType.int32sValue;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Long")) || (paramType.equalsIgnoreCase("long")))
        {
          dataType = DbValueType.numberValue;

          attributes = 3;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Float")) || (paramType.equalsIgnoreCase("float")))
        {
          dataType = DbValueType.numberValue;

          attributes = 2;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Double")) || (paramType.equalsIgnoreCase("double")))
        {
          dataType = DbValueType.numberValue;
        }
        else if (paramType.equalsIgnoreCase("java.lang.String"))
        {
          dataType = DbValueType.stringValue;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Character")) || (paramType.equalsIgnoreCase("char")))
        {
          dataType = DbValueType.stringValue;
          length = 1;

          attributes = 2;
        }
        else if ((paramType.equalsIgnoreCase("java.lang.Boolean")) || (paramType.equalsIgnoreCase("boolean")))
        {
          dataType = DbValueType.booleanValue;
        }
        else if (paramType.equalsIgnoreCase("java.sql.Date"))
        {
          dataType = DbValueType.dateValue;
        }
        else if (paramType.equalsIgnoreCase("java.sql.Time"))
        {
          dataType = DbValueType.timeValue;
        }
        else if (paramType.equalsIgnoreCase("java.sql.Timestamp"))
        {
          dataType = DbValueType.datetimeValue;
        }
        else if (paramType.equalsIgnoreCase("java.math.BigDecimal"))
        {
          dataType = DbValueType.decimalValue;
        }
        else
        {
          dataType = DbValueType.unknownValue;
        }
        DbValueKind valueKind = DbValueKind.DbNullValueKind;
        DbValueType defaultValueType = DbValueType.unknownValue;
        Any valueAny = this.orb.create_any();
        valueAny.insert_long(0);
        DbValue defaultValue = new DbValue(0, valueKind, defaultValueType, valueAny);

        String[] strName = new String[1];
        strName[0] = paramType;
        String[] strDescription = new String[1];
        strDescription[0] = "";
        boolean[] fNullable = new boolean[1];
        fNullable[0] = false;

        if (parameterInfoArray != null)
        {
          try
          {
            String[] error = new String[1];
            error[0] = "unknow error";
            if (!retrieveParameterInfo(parameterInfoArray[i], paramNameVector, strName, strDescription, fNullable, error))
            {
              LOG.log(Level.FATAL, error[0]);
              setFailedParameterInfo(error[0], DbError.DbErr_MethodFailed, numInfosReturned, dbParameterInfosHolder, errorInfo);
              return DbError.DbErr_MethodFailed;
            }
          }
          catch (Throwable e)
          {
            String error = rb.getString("Exception") + "Failed to retrieve parameter information from the parameter information array.\n" + "Details: " + e.getMessage();

            LOG.log(Level.FATAL, error);
            setFailedParameterInfo(error, DbError.DbErr_MethodFailed, numInfosReturned, dbParameterInfosHolder, errorInfo);
            return DbError.DbErr_MethodFailed;
          }
        }
        else
        {
          strName[0] = (table.tableName + " - Parameter " + Integer.toString(i + 1) + " (" + paramType.substring(paramType.lastIndexOf(".") + 1, paramType.length()) + ")");
        }

        if (paramList[i].isPrimitive())
          fNullable[0] = false;
        params[i] = new DbParameterInfo(0, strName[0], strDescription[0], DbParameterDirection.InputParameter, dataType, length, attributes, 0, fNullable[0], false, false, defaultValue, false, false, (short) 0, false, false, false);
      }

      dbParameterInfosHolder.value = params;
      errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, "No_error");
      LOG.log(Level.DEBUG, "Leaving DbFetchTableParameters");
      return DbError.DbErr_NoError;
    }
    catch (Throwable e)
    {
      DbError err = DbHandleThrowableExecption(e);
      LOG.log(Level.FATAL, "Exception thrown in DbFetchTableParameters");
      String errMsg = rb.getString("Exception") + e.getMessage();
      LOG.log(Level.FATAL, errMsg);
      setFailedParameterInfo(errMsg, err, numInfosReturned, dbParameterInfosHolder, errorInfo);
      return err;
    }
  }

  public DbError DbCloseRowset(int rowsetHandle, DbErrorInfoHolder errorInfo)
  {
    LOG.log(Level.DEBUG, "Entering DbCloseRowset");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByRowsetHandle(rowsetHandle);
    ResultSet JdbcRowset;
    try {
      JdbcRowset = (ResultSet)this.rowsets.remove(new Integer(rowsetHandle));
      this.resourceBundleManager.removeRowsetHandleServerHandle(rowsetHandle);
      if (JdbcRowset != null)
        JdbcRowset.close();
    } catch (SQLException e) {
      LOG.log(Level.FATAL, "SQLException thrown in DbCloseRowset:");
      String errMsg = getSQLExceptionMessage(e);
      LOG.log(Level.FATAL, errMsg);
      errorInfo.value = getDbErrorInfo(DbError.DbErr_VendorError, errMsg, e.getErrorCode());
      return DbError.DbErr_VendorError; } catch (Throwable e) {
      DbError err = DbHandleThrowableExecption(e);
      LOG.log(Level.FATAL, "Exception thrown in DbCloseRowset");
      String errMsg = rb.getString("Exception") + e.getMessage();
      LOG.log(Level.FATAL, errMsg);
      errorInfo.value = getDbErrorInfo(err, errMsg);
      return err;
    }
    errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
    LOG.log(Level.DEBUG, "Leaving DbCloseRowset");
    return DbError.DbErr_NoError;
  }

  public DbError DbReadRecord(int rowsetHandle, DbReadLocation readLocation, DbReadRecordOptions recordReadOptions, DbErrorInfoHolder errorInfo)
  {
    LOG.log(Level.DEBUG, "Entering DbReadRecord");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByRowsetHandle(rowsetHandle);

    DbError C_status = DbError.DbErr_NoError;

    errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));

    if (readLocation.value() == DbReadLocation._ReadLocation_Last)
    {
      C_status = DbError.DbErr_NotImplemented;
      LOG.log(Level.FATAL, "Leaving DbReadRecord");
      errorInfo.value = getDbErrorInfo(C_status, rb.getString("NotImplemented"));
      return DbError.DbErr_NotImplemented;
    }

    ResultSet JdbcRowset = (ResultSet)this.rowsets.get(new Integer(rowsetHandle));
    try {
      boolean isBeforeFirst = JdbcRowset.isBeforeFirst();
    }
    catch (SQLException e2) {
      LOG.log(Level.FATAL, "sqlException thrown when leaving DbReadRecord");
      LOG.log(Level.FATAL, "SQL Exception: " + e2.getMessage() + " -- Irrecoverable.");
      C_status = DbError.DbErr_NotImplemented;
      errorInfo.value = getDbErrorInfo(C_status, rb.getString("NotImplemented"));
      return C_status;
    }try
    {
      if (JdbcRowset.getType() == ResultSet.TYPE_FORWARD_ONLY)
      {
        if (readLocation.value() == DbReadLocation._ReadLocation_First)
        {
          if (JdbcRowset.isBeforeFirst())
          {
            if (JdbcRowset.next())
              C_status = DbError.DbErr_NoError;
            else
              C_status = DbError.DbErr_Unexpected;
          }
          else C_status = DbError.DbErr_ForwardOnlyResultSet;
        }
        else if (readLocation.value() == DbReadLocation._ReadLocation_Previous)
        {
          C_status = DbError.DbErr_ForwardOnlyResultSet;
        }
        else if (readLocation.value() == DbReadLocation._ReadLocation_Next)
        {
          if (JdbcRowset.next())
            C_status = DbError.DbErr_NoError;
          else
            C_status = DbError.DbErr_NoMoreRecords;
        }
        else
        {
          C_status = DbError.DbErr_Unexpected;
        }
      }
      else if (readLocation.value() == DbReadLocation._ReadLocation_First)
      {
        if (JdbcRowset.first())
          C_status = DbError.DbErr_NoError;
        else
          C_status = DbError.DbErr_Unexpected;
      }
      else if (readLocation.value() == DbReadLocation._ReadLocation_Next)
      {
        if (JdbcRowset.next())
          C_status = DbError.DbErr_NoError;
        else
          C_status = DbError.DbErr_NoMoreRecords;
      }
      else if (readLocation.value() == DbReadLocation._ReadLocation_Previous)
      {
        if (JdbcRowset.previous())
          C_status = DbError.DbErr_NoError;
        else
          C_status = DbError.DbErr_Unexpected;
      }
      else C_status = DbError.DbErr_Unexpected; 
    }
    catch (SQLException e) {
      LOG.log(Level.FATAL, "SQLException thrown in DbReadRecord");
      String errMsg = getSQLExceptionMessage(e);
      LOG.log(Level.FATAL, errMsg);
      errorInfo.value = getDbErrorInfo(DbError.DbErr_Unexpected, errMsg, e.getErrorCode());
      C_status = DbError.DbErr_Unexpected;
    }
    this.rowsets.put(new Integer(rowsetHandle), JdbcRowset);

    LOG.log(Level.DEBUG, "Leaving DbReadRecord");
    return C_status;
  }

  public DbError DbExecuteQuery(int serverHandle, DbQueryType queryType, DbQueryDefinition1 queryDefinition1, DbQueryDefinition2 queryDefinition2, DbQueryOptions queryOptions, String queryText, DbRelationshipValue parentRelationshipValue, IntHolder rowsetHandle, SeqDbValuesHolder currentRecordValues, DbErrorInfoHolder errorInfo)
  {
    LOG.log(Level.DEBUG, "Entering DbExecuteQuery");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByServerHandle(serverHandle);

    try
    {
      BeanSession handle = (BeanSession)this.sessions.get(new Integer(serverHandle));

      String queryString = queryText;
      ResultSet JdbcRowset = null;
      
      if (queryDefinition2.nParameters <= 0)
        JdbcRowset = (ResultSet)handle.invoke(queryString, null);
      else {
        JdbcRowset = (ResultSet)handle.invoke(queryString, marshalValue(queryDefinition2.parameters, queryDefinition2.parameterInputValues));
      }
      this.rowsets.put(new Integer(rowsetHandle.value), JdbcRowset);
      this.resourceBundleManager.putRowsetHandleServerHandle(rowsetHandle.value, serverHandle);
      DbValueKind valueKind = DbValueKind.DbSingleValueKind;
      DbValueType dataType = DbValueType.unknownValue;
      DbValue[] values = { null };
      Any valueAny = this.orb.create_any();
      values[0] = new DbValue(100, valueKind, dataType, valueAny);
      currentRecordValues.value = values;
      errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
    }
    catch (Throwable e)
    {
      LOG.log(Level.FATAL, "Exception thrown in DbExecuteQuery");
      LOG.log(Level.FATAL, e.toString());
      DbValueKind valueKind = DbValueKind.DbSingleValueKind;
      DbValueType dataType = DbValueType.unknownValue;
      DbValue[] values = { null };
      Any valueAny = this.orb.create_any();
      values[0] = new DbValue(100, valueKind, dataType, valueAny);
      currentRecordValues.value = values;
      errorInfo.value = getDbErrorInfo(DbError.DbErr_FailedToOpenRowset, e.toString());

      return DbError.DbErr_FailedToOpenRowset;
    }
    LOG.log(Level.DEBUG, "Leaving DbExecuteQuery");
    return DbError.DbErr_NoError;
  }

  public DbError DbReadNRecords(int RowsetHandle, int requestedRows, SeqRowDataHolder returnedRows, IntHolder numRows, BooleanHolder endOfRows, DbErrorInfoHolder errorInfo)
  {
    LOG.log(Level.DEBUG, "Entering DbReadNRecords");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByRowsetHandle(RowsetHandle);

    ResultSet JdbcRowset = null;

    if (requestedRows <= 0)
    {
      errorInfo.value = getDbErrorInfo(DbError.DbErr_InvalidArgument, "Invalid number of records requested: " + requestedRows);
      endOfRows.value = true;
      numRows.value = -1;
      returnedRows.value = new datum_value[][] { { new datum_value() }, { new datum_value() } };
      LOG.log(Level.FATAL, "Leaving DbReadNRecords");
      return DbError.DbErr_InvalidArgument;
    }
    try
    {
      DbError C_status = DbError.DbErr_NoError;
      JdbcRowset = (ResultSet)this.rowsets.get(new Integer(RowsetHandle));
      ResultSetMetaData rsmd = JdbcRowset.getMetaData();
      int numCols = rsmd.getColumnCount();
      int recordsReturned = 0;

      datum_value[][] rowsdata = new datum_value[requestedRows][numCols];
      for (int i = 0; i < requestedRows; i++)
      {
        for (int j = 0; j < numCols; j++)
        {
          rowsdata[i][j] = new datum_value();
          rowsdata[i][j]._null(true);
        }
      }
      returnedRows.value = rowsdata;
      endOfRows.value = false;
      numRows.value = 0;

      while ((!endOfRows.value) && (requestedRows > 0) && (recordsReturned < requestedRows))
      {
        if (!JdbcRowset.next())
        {
          endOfRows.value = true;
        }
        else
        {
          for (int i = 1; i <= numCols; i++)
          {
            int jdbcType = rsmd.getColumnType(i);
            String jdbcTypeName = rsmd.getColumnTypeName(i);
            int displaySize = rsmd.getColumnDisplaySize(i);
            int precision = MAX_PRECISION;
            try
            {
              precision = rsmd.getPrecision(i);
            } catch (NumberFormatException e) {
              precision = MAX_PRECISION;
            } catch (SQLException e) {
              precision = MAX_PRECISION;
            }

            if (precision == 0)
              precision = displaySize;

            C_status = storeData(rowsdata, JdbcRowset, recordsReturned, i, jdbcType, jdbcTypeName, rsmd, precision);

            if (C_status == DbError.DbErr_NotImplemented)
            {
              errorInfo.value = getDbErrorInfo(DbError.DbErr_NotImplemented, rb.getString("No_error"));
              endOfRows.value = true;
              numRows.value = -1;
              returnedRows.value = new datum_value[][] { { new datum_value() }, { new datum_value() } };
              return DbError.DbErr_NotImplemented;
            }

          }

          recordsReturned++;
        }

      }

      this.rowsets.put(new Integer(RowsetHandle), JdbcRowset);

      returnedRows.value = rowsdata;
      numRows.value = recordsReturned;
      errorInfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));

      LOG.log(Level.DEBUG, "Leaving DbReadNRecords");
      return DbError.DbErr_NoError;
    }
    catch (NullPointerException e)
    {
      LOG.log(Level.FATAL, "nullPointerException thrown in DbReadNRecords");
      LOG.log(Level.FATAL, e.getMessage());
      errorInfo.value = getDbErrorInfo(DbError.DbErr_InvalidArgument, rb.getString("No_error"));
      endOfRows.value = true;
      numRows.value = -1;
      datum_value noData = new datum_value();
      noData._null(true);
      returnedRows.value = new datum_value[][] { { noData }, { noData } };
      LOG.log(Level.FATAL, "Leaving DbReadNRecords");
      return DbError.DbErr_InvalidArgument;
    } catch (SQLException e) {
      LOG.log(Level.FATAL, "SQLException thrown in DbReadNRecords");
      String errMsg = getSQLExceptionMessage(e);
      LOG.log(Level.FATAL, errMsg);
      errorInfo.value = getDbErrorInfo(DbError.DbErr_VendorError, errMsg, e.getErrorCode());
      endOfRows.value = true;
      numRows.value = -1;
      datum_value noData = new datum_value();
      noData._null(true);
      returnedRows.value = new datum_value[][] { { noData }, { noData } };
      LOG.log(Level.FATAL, "Leaving DbReadNRecords");
      return DbError.DbErr_VendorError;
    } catch (Throwable e) {
      DbError err = DbHandleThrowableExecption(e);
      LOG.log(Level.FATAL, "Exception thrown in DbReadNRecords");
      LOG.log(Level.FATAL, e.getMessage());
      String errMsg = rb.getString("Exception") + e.getMessage();
      errorInfo.value = getDbErrorInfo(err, errMsg);
      endOfRows.value = true;
      numRows.value = -1;
      datum_value noData = new datum_value();
      noData._null(true);
      returnedRows.value = new datum_value[][] { { noData }, { noData } };
      LOG.log(Level.DEBUG, "Leaving DbReadNRecords");
      return err;
    }
  }

  private DbError storeData(datum_value[][] values, ResultSet JdbcRowset, int recordsReturned, int i, int jdbcType, String jdbcTypeName, ResultSetMetaData rsmd, int precision)
    throws SQLException, IOException
  {
    LOG.log(Level.DEBUG, "Entering storeData");
    Double newDbl;
    switch (jdbcType)
    {
      case Types.BIT:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        boolean boolValue = JdbcRowset.getBoolean(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          values[recordsReturned][(i - 1)].bool(boolValue);
        }

        break;
      }
      case Types.TINYINT:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        short shortValue = JdbcRowset.getShort(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          values[recordsReturned][(i - 1)].s16(shortValue);
        }
        break;
      }
      case Types.BIGINT:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        long longValue = JdbcRowset.getLong(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else
          values[recordsReturned][(i - 1)].number(longValue);
        break;
      }
      case Types.LONGVARBINARY:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        value.reset();
        InputStream binaryStream = JdbcRowset.getBinaryStream(i);

        if (JdbcRowset.wasNull())
        {
          values[recordsReturned][(i - 1)]._null(true);
        }
        else
        {
          byte[] temp = new byte[1024];
          int bytesAvailable = 0;
          while ((bytesAvailable = binaryStream.read(temp)) != -1)
            value.write(temp, 0, bytesAvailable);

          value.close();
          values[recordsReturned][(i - 1)].blob(value.toByteArray());
        }

        break;
      }
      case Types.VARBINARY:
      case Types.BINARY:
      {
        if ("TIMESTAMP".equalsIgnoreCase(jdbcTypeName))
        {
          values[recordsReturned][(i - 1)] = new datum_value();
          String octetValue = JdbcRowset.getString(i);
          if (JdbcRowset.wasNull())
            values[recordsReturned][(i - 1)]._null(true);
          else
            values[recordsReturned][(i - 1)].text(octetValue);
        }
        else {
          values[recordsReturned][(i - 1)] = new datum_value();
          String octetValue = JdbcRowset.getString(i);
          if (JdbcRowset.wasNull())
            values[recordsReturned][(i - 1)]._null(true);
          else {
            values[recordsReturned][(i - 1)].text(octetValue);
          }
        }
        break;
      }
      case Types.LONGVARCHAR:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        try {
          String value = "";
          if (("CLOB".equalsIgnoreCase(jdbcTypeName)) || ("LONG".equalsIgnoreCase(jdbcTypeName)))
          {
            value = JdbcRowset.getString(i);
            if (JdbcRowset.wasNull()) {
              values[recordsReturned][(i - 1)]._null(true);
              break;
            }
            value = value.trim();
          }
          else
          {
            Reader input = JdbcRowset.getCharacterStream(i);
            if (JdbcRowset.wasNull()) {
              values[recordsReturned][(i - 1)]._null(true);
              break;
            }
            int chunk = 10240;
            int len = 0;
            char[] buffer = new char[chunk];
            StringBuffer sb = new StringBuffer();
            while ((len = input.read(buffer)) != -1) {
              sb.append(buffer, 0, len);
            }
            value = sb.toString().trim();
          }
          values[recordsReturned][(i - 1)].p_memo(value);
        }
        catch (SQLException e) {
          throw e;
        }
        catch (IOException e) {
          throw e;
        }
        catch (Exception e) {
          values[recordsReturned][(i - 1)]._null(true);
        }
        break;
      }
      case Types.VARCHAR:
      case Types.CHAR:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        String stringValue = JdbcRowset.getString(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else
          values[recordsReturned][(i - 1)].text(stringValue);
        break;
      }
      case Types.DECIMAL:
      case Types.NUMERIC:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        int scale = rsmd.getScale(i);
        if ((scale != 0) || 
          (rsmd.getColumnType(i) == Types.DECIMAL))
        {
          if ((precision <= 38) && (scale <= 15))
          {
            try {
              newDbl = new Double(JdbcRowset.getDouble(i));
            } catch (NullPointerException e) {
              newDbl = new Double(JdbcRowset.getBigDecimal(i).doubleValue());
            } catch (SQLException e) {
              if (e.getErrorCode() == 0) {
                newDbl = new Double(JdbcRowset.getBigDecimal(i).doubleValue());
              }
              else
              {
                throw e;
              }
            }
          }
          else
            try {
              newDbl = new Double(JdbcRowset.getBigDecimal(i).doubleValue());
            } catch (NullPointerException e) {
              newDbl = new Double(JdbcRowset.getDouble(i));
            } catch (SQLException e) {
              if (e.getErrorCode() == 0) {
                newDbl = new Double(JdbcRowset.getDouble(i));
              }
              else
              {
                throw e;
              }
            }
          if (JdbcRowset.wasNull())
            values[recordsReturned][(i - 1)]._null(true);
          else if ("MONEY".equalsIgnoreCase(jdbcTypeName))
          {
            values[recordsReturned][(i - 1)].currency(newDbl.doubleValue());
          }
          else if ("SMALLMONEY".equalsIgnoreCase(jdbcTypeName))
          {
            values[recordsReturned][(i - 1)].currency(newDbl.doubleValue());
          }
          else
          {
            values[recordsReturned][(i - 1)].number(newDbl.doubleValue());
          }

        }
        else
        {
          if (precision <= 4)
          {
            short shrt = JdbcRowset.getShort(i);
            if (JdbcRowset.wasNull())
              values[recordsReturned][(i - 1)]._null(true);
            else {
              values[recordsReturned][(i - 1)].s16(shrt);
            }
          }
          else
          {
            if (precision <= 9)
            {
              Integer number = new Integer(JdbcRowset.getInt(i));
              if (JdbcRowset.wasNull())
                values[recordsReturned][(i - 1)]._null(true);
              else {
                values[recordsReturned][(i - 1)].s32(number.intValue());
              }

            }
            else if (precision <= 18)
            {
              try {
                newDbl = new Double(JdbcRowset.getDouble(i));
                if (JdbcRowset.wasNull())
                  values[recordsReturned][(i - 1)]._null(true);
                else {
                  values[recordsReturned][(i - 1)].number(newDbl.doubleValue());
                }
              }
              catch (NullPointerException e) {
                BigDecimal n = JdbcRowset.getBigDecimal(i);
                if (JdbcRowset.wasNull())
                  values[recordsReturned][(i - 1)]._null(true);
                else
                  values[recordsReturned][(i - 1)].number(n.doubleValue());
              } catch (SQLException e) {
                if (e.getErrorCode() == 0) {
                  BigDecimal n = JdbcRowset.getBigDecimal(i);
                  if (JdbcRowset.wasNull())
                    values[recordsReturned][(i - 1)]._null(true);
                  else
                    values[recordsReturned][(i - 1)].number(n.doubleValue());
                }
                else {
                  throw e;
                }

              }

            }
            else if (precision <= 38)
            {
              newDbl = new Double(0.0D);
              try {
                newDbl = new Double(JdbcRowset.getDouble(i));
              } catch (NullPointerException e) {
                newDbl = new Double(JdbcRowset.getBigDecimal(i).doubleValue());
              } catch (SQLException e) {
                if (e.getErrorCode() == 0) {
                  newDbl = new Double(JdbcRowset.getBigDecimal(i).doubleValue());
                }
                else
                {
                  throw e;
                }
              }
              if (JdbcRowset.wasNull()) {
                values[recordsReturned][(i - 1)]._null(true);
                break;
              }

              // shift the extracted hour by the local time zone offset
              if ((jdbcTypeName != null) && (jdbcTypeName.toUpperCase().indexOf("(EXTRACT(HOURFROM(CURRENT_TIMESTAMP)))") != -1))
              {
                Calendar cal = new GregorianCalendar();
                long time = cal.getTimeInMillis();
                long zone = cal.getTimeZone().getOffset(time);
                Calendar cal2 = new GregorianCalendar(2003, 0, 1, JdbcRowset.getInt(i), 0);

                cal2.add(11, (int)zone / 3600000);
                newDbl = new Double(cal2.get(11));
              }
              values[recordsReturned][(i - 1)].number(newDbl.doubleValue());
            }
            else
            {
              newDbl = new Double(0.0D);
              try {
                newDbl = new Double(JdbcRowset.getBigDecimal(i).doubleValue());
              } catch (NullPointerException e) {
                newDbl = new Double(JdbcRowset.getDouble(i));
              } catch (SQLException e) {
                if (e.getErrorCode() == 0) {
                  newDbl = new Double(JdbcRowset.getDouble(i));
                }
                else
                {
                  throw e;
                }
              }
              if (JdbcRowset.wasNull()) {
                values[recordsReturned][(i - 1)]._null(true);
                break;
              }

              if ((jdbcTypeName != null) && (jdbcTypeName.toUpperCase().indexOf("(EXTRACT(HOURFROM(CURRENT_TIMESTAMP)))") != -1))
              {
                Calendar cal = new GregorianCalendar();
                long time = cal.getTimeInMillis();
                long zone = cal.getTimeZone().getOffset(time);
                Calendar cal2 = new GregorianCalendar(2003, 0, 1, JdbcRowset.getInt(i), 0);

                cal2.add(11, (int)zone / 3600000);
                newDbl = new Double(cal2.get(11));
              }
              values[recordsReturned][(i - 1)].number(newDbl.doubleValue());
            }

          }

        }
        break;
      }
      case Types.INTEGER:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        Integer number = new Integer(JdbcRowset.getInt(i));
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          values[recordsReturned][(i - 1)].s32(number.intValue());
        }

        break;
      }
      case Types.SMALLINT:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        short shrt = JdbcRowset.getShort(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          values[recordsReturned][(i - 1)].s16(shrt);
        }
        break;
      }
      case Types.FLOAT:
      case Types.REAL:
      {
        float flt = JdbcRowset.getFloat(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else
          values[recordsReturned][(i - 1)].number(flt);
        break;
      }
      case Types.DOUBLE:
      {
        double dble = JdbcRowset.getDouble(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          values[recordsReturned][(i - 1)].number(dble);
        }
        break;
      }
      case Types.BOOLEAN:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        boolean boolValue = JdbcRowset.getBoolean(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          values[recordsReturned][(i - 1)].bool(boolValue);
        }
        break;
      }
      case Types.DATE:
      {
        if (JdbcRowset.getClass().toString().toLowerCase().indexOf("oracle") != -1)
        {
          values[recordsReturned][(i - 1)] = new datum_value();
          Timestamp t = JdbcRowset.getTimestamp(i);
          if (JdbcRowset.wasNull())
            values[recordsReturned][(i - 1)]._null(true);
          else {
            Calendar cal = new GregorianCalendar();
            cal.setTime(t);
            long time = t.getTime();
            if ((jdbcTypeName != null) && (jdbcTypeName.toUpperCase().indexOf("((CURRENT_DATE))") != -1))
            {
              long curTime = cal.getTimeInMillis();
              long offset = cal.getTimeZone().getOffset(curTime);
              time += offset;
            }
            cal.setTimeInMillis(time);

            datetime_value val = new datetime_value((short)cal.get(1), (short)cal.get(2), (short)cal.get(5), (short)cal.get(11) * 60 * 60 * 1000 + (short)cal.get(12) * 60 * 1000 + (short)cal.get(13) * 1000 + t.getNanos() / 1000000);

            values[recordsReturned][(i - 1)].datetime(val);
          }
        }
        else
        {
          values[recordsReturned][(i - 1)] = new datum_value();
          java.sql.Date d = JdbcRowset.getDate(i);
          if (JdbcRowset.wasNull())
            values[recordsReturned][(i - 1)]._null(true);
          else {
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);

            datetime_value val = new datetime_value((short)cal.get(1), (short)cal.get(2), (short)cal.get(5), 0);

            values[recordsReturned][(i - 1)].date(val);
          }
        }
        break;
      }
      case Types.TIME:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        java.sql.Time t = JdbcRowset.getTime(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(t.getTime());
          long ms = (cal.get(11) * 3600 + cal.get(12) * 60 + cal.get(13)) * 1000;
          datetime_value val = new datetime_value((short)0, (short)0, (short)0, (int)ms);

          values[recordsReturned][(i - 1)].time(val);
        }
        break;
      }
      case Types.TIMESTAMP:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        Timestamp t = null;
        try {
          t = JdbcRowset.getTimestamp(i);
        } catch (SQLException e) {
          if ("Timezone not supported".equals(e.getMessage())) {
            e.printStackTrace();
          }
          else
          {
            throw e;
          }
        }
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          if (t == null) {
            t = JdbcRowset.getTimestamp(i);
          }
          Calendar cal = new GregorianCalendar();
          cal.setTime(t);
          long time = t.getTime();
          if ((jdbcTypeName != null) && (jdbcTypeName.toUpperCase().indexOf("((CURRENT_TIMESTAMP))") != -1))
          {
            long curTime = cal.getTimeInMillis();
            long offset = cal.getTimeZone().getOffset(curTime);
            time += offset;
          }
          cal.setTimeInMillis(time);

          datetime_value val = new datetime_value((short)cal.get(1), (short)cal.get(2), (short)cal.get(5), (short)cal.get(11) * 60 * 60 * 1000 + (short)cal.get(12) * 60 * 1000 + (short)cal.get(13) * 1000 + t.getNanos() / 1000000);

          values[recordsReturned][(i - 1)].datetime(val);
        }
        break;
      }
      case Types.BLOB:
      {
        values[recordsReturned][(i - 1)] = new datum_value();
        Blob myBlob = JdbcRowset.getBlob(i);
        if (JdbcRowset.wasNull())
          values[recordsReturned][(i - 1)]._null(true);
        else {
          byte[] temp = myBlob.getBytes(1L, (int)myBlob.length());
          values[recordsReturned][(i - 1)].blob(temp);
        }
        break;
      }
      case Types.CLOB:
      {
        values[recordsReturned][(i - 1)] = new datum_value();

        Clob clob = JdbcRowset.getClob(i);

        if (JdbcRowset.wasNull()) {
          values[recordsReturned][(i - 1)]._null(true);
        }
        else
        {
          Reader sr = clob.getCharacterStream();

          int size = (int)clob.length();

          if (size > 0)
          {
            char[] buffer = new char[size];

            int nread = 0;
            int count;
            while ((nread < size) && ((count = sr.read(buffer, nread, size - nread)) != -1))
              nread += count;

            nread = nread < size ? nread : size;

            String str = new String(buffer, 0, nread);

            values[recordsReturned][(i - 1)].p_memo(str.trim());
          }
          else {
            values[recordsReturned][(i - 1)].p_memo("");
          }
        }
        break;
      }
      default:
      {
        if (("NCHAR".equalsIgnoreCase(jdbcTypeName)) || ("NVARCHAR".equalsIgnoreCase(jdbcTypeName)) || ("UNIQUEIDENTIFIER".equalsIgnoreCase(jdbcTypeName)))
        {
          values[recordsReturned][(i - 1)] = new datum_value();
          String stringValue = JdbcRowset.getString(i);
          if (JdbcRowset.wasNull())
            values[recordsReturned][(i - 1)]._null(true);
          else
            values[recordsReturned][(i - 1)].text(stringValue);
        }
        else if ("NTEXT".equalsIgnoreCase(jdbcTypeName)) {
          values[recordsReturned][(i - 1)] = new datum_value();

          try
          {
            String value = JdbcRowset.getString(i);
            if (JdbcRowset.wasNull()) {
              values[recordsReturned][(i - 1)]._null(true);
            }
            else
            {
              value = value.trim();

              values[recordsReturned][(i - 1)].p_memo(value);
            }
          }
          catch (SQLException e)
          {
            throw e;
          }
          catch (Exception e)
          {
            values[recordsReturned][(i - 1)]._null(true);
          }
        }
        else {
          LOG.log(Level.FATAL, "Leaving storeData");
          return DbError.DbErr_NotImplemented; } break;
      }
    }
    LOG.log(Level.DEBUG, "Leaving storeData");

    return DbError.DbErr_NoError;
  }

  public DbError DbFetchRowsetFields(int rowsetHandle, IntHolder numInfosReturned, SeqDbFieldInfosHolder dbFieldInfoSequence, DbErrorInfoHolder errorinfo)
  {
    LOG.log(Level.DEBUG, "Entering DbFetchRowsetFields");

    ResourceBundle rb = this.resourceBundleManager.getResBundleByRowsetHandle(rowsetHandle);
    try
    {
      byte[] tableFlags = { 0 };
      DbTableType tableType = DbTableType.TableType_Unknown;
      String[] ownerNames = new String[1];
      ownerNames[0] = "";
      DbTableInfo tmpTableInfos = new DbTableInfo(0, " ", " ", " ", 0, ownerNames, tableType, " ", false, false, " ", false, " ", tableFlags, 0, false, " ");

      DbFieldInfo[] tableFields = getFieldsInfo((ResultSet)this.rowsets.get(new Integer(rowsetHandle)), tmpTableInfos);

      dbFieldInfoSequence.value = tableFields;
      numInfosReturned.value = tableFields.length;
      errorinfo.value = getDbErrorInfo(DbError.DbErr_NoError, rb.getString("No_error"));
    } catch (Throwable e) {
      LOG.log(Level.FATAL, "SQLException thrown in DbFetchRowsetFields");
      LOG.log(Level.FATAL, e.toString());
      errorinfo.value = getDbErrorInfo(DbError.DbErr_VendorError, e.toString());
      numInfosReturned.value = 0;
      LOG.log(Level.FATAL, "Leaving DbFetchRowsetFields");
      return DbError.DbErr_VendorError;
    }
    LOG.log(Level.DEBUG, "Leaving DbFetchRowsetFields");
    return DbError.DbErr_NoError;
  }

  private DbFieldInfo[] getFieldsInfo(ResultSet JdbcRowset, DbTableInfo table) throws SQLException
  {
    LOG.log(Level.DEBUG, "Entering getFieldsInfo");

    ResultSetMetaData rsmd = JdbcRowset.getMetaData();
    int columnCount = rsmd.getColumnCount();
    DbFieldInfo[] tableFields = new DbFieldInfo[columnCount];

    for (int i = 1; i <= columnCount; i++) {
      byte[] tableFlags = { 0 };
      DbTableType tableType = DbTableType.TableType_Unknown;
      String[] ownerNames = new String[1];
      ownerNames[0] = "";
      DbTableInfo tmpTableInfos = new DbTableInfo(0, " ", " ", " ", 0, ownerNames, tableType, " ", false, false, " ", false, " ", tableFlags, 0, false, " ");

      String fldName = rsmd.getColumnName(i);
      int fieldDataType_i = rsmd.getColumnType(i);
      String fieldDataTypeStr = rsmd.getColumnTypeName(i);

      int fieldSize_i = rsmd.getColumnDisplaySize(i);

      int precision = MAX_PRECISION;
      try {
        precision = rsmd.getPrecision(i);
      } catch (NumberFormatException e) {
        precision = MAX_PRECISION;
      } catch (SQLException e) {
        precision = MAX_PRECISION;
      }

      if (precision == 0)
        precision = fieldSize_i;

      int scale = rsmd.getScale(i);
      int fieldLength = ColumnSizes.fieldLength(fieldDataType_i);
      DbValueType dataType = null;
      int columnSize = 0;
      switch (fieldDataType_i)
      {
        case Types.BIT:
          dataType = DbValueType.booleanValue;
          break;
        case Types.TINYINT:
          dataType = DbValueType.int16sValue;
          break;
        case Types.BIGINT:
          dataType = DbValueType.numberValue;
          break;
        case Types.LONGVARBINARY:
          dataType = DbValueType.blobValue;
          break;
        case Types.VARBINARY:
        case Types.BINARY:
          columnSize = ColumnSizes.columnSize(Types.VARCHAR, fieldSize_i);
          dataType = DbValueType.stringValue;

          if ("RAW".equalsIgnoreCase(fieldDataTypeStr))
            columnSize = ColumnSizes.columnSize(Types.VARCHAR, 2 * fieldSize_i);
          break;
        case Types.LONGVARCHAR:
          dataType = DbValueType.memoValue;
          columnSize = 0;
          break;
        case Types.VARCHAR:
        case Types.CHAR:
          columnSize = ColumnSizes.columnSize(Types.VARCHAR, fieldSize_i);
          dataType = DbValueType.stringValue;
          break;
        case Types.DECIMAL:
        case Types.NUMERIC:
          dataType = DbValueType.numberValue;
          if ((scale == 0) && 
            (fieldDataType_i != Types.DECIMAL))
          {
            if (precision <= 4)
            {
              dataType = DbValueType.int16sValue; } else {
              if (precision <= 9)
              {
                dataType = DbValueType.int32sValue; } else {
                if (precision <= 18)
                {
                  dataType = DbValueType.numberValue; } else {
                  if (precision <= 38)
                  {
                    dataType = DbValueType.numberValue;
                  }
                }
              }
            }
          }

          if ("MONEY".equalsIgnoreCase(fieldDataTypeStr))
            dataType = DbValueType.currencyValue;
          else if ("SMALLMONEY".equalsIgnoreCase(fieldDataTypeStr))
            dataType = DbValueType.currencyValue;
          break;
        case Types.INTEGER:
          dataType = DbValueType.int32sValue;
          break;
        case Types.SMALLINT:
          dataType = DbValueType.int16sValue;
          break;
        case Types.REAL:
          precision = 24;
          columnSize = 24;
          dataType = DbValueType.numberValue;
          break;
        case Types.FLOAT:
        case Types.DOUBLE:
          columnSize = 53;
          precision = 53;
          dataType = DbValueType.numberValue;
          break;
        case Types.TIME:
          dataType = DbValueType.timeValue;
          break;
        case Types.BOOLEAN:
          dataType = DbValueType.booleanValue;
          break;
        case Types.DATE:
          if (JdbcRowset.getClass().toString().toLowerCase().indexOf("oracle") != -1)
            dataType = DbValueType.datetimeValue;
          else
            dataType = DbValueType.dateValue;
          break;
        case Types.TIMESTAMP:
          dataType = DbValueType.datetimeValue;
          break;
        case Types.BLOB:
          dataType = DbValueType.blobValue;
          columnSize = 0;
          break;
        case Types.CLOB:
          dataType = DbValueType.memoValue;
          break;
        default:
          if (("NCHAR".equalsIgnoreCase(fieldDataTypeStr)) || ("NVARCHAR".equalsIgnoreCase(fieldDataTypeStr)) || ("UNIQUEIDENTIFIER".equalsIgnoreCase(fieldDataTypeStr)))
          {
            columnSize = ColumnSizes.columnSize(Types.VARCHAR, fieldSize_i);
            dataType = DbValueType.stringValue;
          }
          else if ("NTEXT".equalsIgnoreCase(fieldDataTypeStr))
          {
            dataType = DbValueType.memoValue;
            columnSize = 0;
          }
          else if ((fieldDataTypeStr != null) && (fieldDataTypeStr.toUpperCase().indexOf("TIMESTAMP") != -1))
          {
            dataType = DbValueType.datetimeValue;
          }
          else {
            dataType = DbValueType.stringValue;
            columnSize = ColumnSizes.columnSize(Types.VARCHAR, fieldSize_i);
          }

          break;
      }
      tableFields[(i - 1)] = new DbFieldInfo(0, tmpTableInfos, DbFieldKind.DbFieldKind_Database, fldName, " ", DbSummaryOperation.NoOp, " ", dataType, columnSize, fieldLength, precision);

    }

    LOG.log(Level.DEBUG, "Leaving getFieldsInfo");
    return tableFields;
  }

   private DbTableInfo createEmptyDbTableInfo()
  {
    LOG.log(Level.DEBUG, "Entering createEmptyDbTableInfo");
    String[] ownerNames = { " " };

    DbTableType tableType = DbTableType.TableType_Unknown;
    byte[] tableFlags = { 1 };

    DbTableInfo tmpTableInfos = new DbTableInfo(0, " ", " ", " ", 0, ownerNames, tableType, " ", false, false, " ", false, " ", tableFlags, tableFlags.length, false, " ");

    LOG.log(Level.DEBUG, "Leaving createEmptyDbTableInfo");
    return tmpTableInfos;
  }

  private DbFieldInfo createEmptyDbFieldInfo(DbTableInfo tmpTableInfos)
  {
    DbFieldKind fieldKinds = DbFieldKind.DbFieldKind_Unknown;
    DbSummaryOperation summaryOperations = DbSummaryOperation.NoOp;
    DbValueType dataType = DbValueType.unknownValue;

    return new DbFieldInfo(0, tmpTableInfos, fieldKinds, " ", " ", summaryOperations, " ", dataType, 0, 0, 0);
  }

  public DbError DbReadRecordEx(int rowsetHandle, DbReadLocation location, int byIndex, DbReadRecordOptions options, int fieldCount, DbValueType wantedType, int firstIndex, int lastIndex, BooleanHolder found, DbValueTypeHolder foundType, IntHolder count, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbReadNRecordValues(int rowsetHandle, int count, SeqDbValuesHolder values, IntHolder valuesRead, BooleanHolder endOfRows, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbHandleUIPropertyRequest(int sessionHandle, int requestId, String request, String javaServerInfo, String javaServerName, String language, StringHolder data, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbBindToFieldEx(int sessionHandle, DbFieldBindingInfo info, DbBindingHandleHolder bindingHandle, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchTableInfoEx(int sessionHandle, String tableName, DbFetchTableInfoOptions options, DbTableInfoHolder table, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbFreeTableInfo(DbTableInfo table)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchTableQualifiers(int sessionHandle, DbFetchTableOptions options, String qualifier, SeqWstringHolder qualifiers, IntHolder count, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbBuildCommand(int sessionHandle, DbQueryDefinition1 definition1, DbQueryDefinition2 definition2, DbQueryOptions options, boolean sortOnServer, StringHolder commandText, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbCancelQuery(int sessionHandle, int rowsetHandle, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchServerName(int sessionHandle, StringHolder serverName, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchTableIndexes(int sessionHandle, DbTableInfo table, IntHolder count, SeqDbIndexInfosHolder indexes, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbGetForeignKeyInfo(int sessionHandle, DbTableInfo primaryTable, DbTableInfo foreignTable, IntHolder count, SeqDbForeignKeyInfosHolder keys, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbGetServerFunctionInfo(int sessionHandle, int functionType, DbServerFunctionSupportInfoHolder info, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbParseExpressionOnServer(int sessionHandle, DbFieldInfoHolder expression, int syntax, DbTableInfo[] tables, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbUpdateLogonInfo(int sessionHandle, DbLogonInfo info, DbLogonInfoHolder newInfo, String caption, String javaServerName, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbUpdateFilter(int sessionHandle, DbFieldRangeNode filter, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbUpdateSort(int rowsetHandle, int fieldHandle, DbSortFieldInfo[] sortFields, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbInitialize(DbInitializationInfo info, String javaServerName, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError ReadLOB(int rowsetHandle, int columnNumber, int startPosition, short bytesToRead, SeqOctetHolder data, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbTerminate(String javaServerName, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbGetInfo(int sessionHandle, DbInfoType infoType, IntHolder data, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

  public DbError DbFetchDatabaseType(String options, StringHolder databaseType, DbErrorInfoHolder error)
  {
    return DbError.DbErr_NoError;
  }

 
  private Object[] marshalValue(DbParameterInfo[] params, DbValue[] values)
  {
    LOG.log(Level.DEBUG, "Entering marshalValue");
    if ((params == null) || (values == null) || (params.length != values.length))
    {
      LOG.log(Level.FATAL, "params or values is not valid in marshalValue");
      return null;
    }
    Object[] decodedParams = new Object[values.length];

    for (int i = 0; i < values.length; i++) {
      if (values[i].valueKind == DbValueKind.DbNullValueKind) {
        decodedParams[i] = null;
      }
      else
      {
        switch (values[i].dataType.value())
        {
          case DbValueType._int8sValue:
            decodedParams[i] = new Byte(values[i].value.extract_octet());
            break;
          case DbValueType._int16sValue:
            decodedParams[i] = new Short(values[i].value.extract_short());
            break;
          case DbValueType._int32sValue:
            decodedParams[i] = new Integer(values[i].value.extract_long());
            break;
          case DbValueType._int64sValue:
            decodedParams[i] = new Long(values[i].value.extract_longlong());
            break;
          case DbValueType._numberValue:
            decodedParams[i] = new Double(values[i].value.extract_double());
            if (params[i].attributes == 2)
              decodedParams[i] = new Float(((Double)decodedParams[i]).floatValue());
            else if (params[i].attributes == 3)
              decodedParams[i] = new Long(((Double)decodedParams[i]).longValue());
            break;
          case DbValueType._booleanValue:
            decodedParams[i] = new Boolean(values[i].value.extract_boolean());
            break;
          case DbValueType._dateValue:
            Timestamp date = Timestamp.valueOf(values[i].value.extract_string());
            decodedParams[i] = new java.sql.Date(date.getTime());
            break;
          case DbValueType._timeValue:
            Timestamp time = Timestamp.valueOf(values[i].value.extract_string());
            decodedParams[i] = new java.sql.Time(time.getTime());
            break;
          case DbValueType._datetimeValue:
            decodedParams[i] = Timestamp.valueOf(values[i].value.extract_string());
            break;
          case DbValueType._stringValue:
            if (params[i].attributes == 1)
              decodedParams[i] = new String(values[i].value.extract_wstring());
            else if (params[i].attributes == 2)
              decodedParams[i] = new Character(new String(values[i].value.extract_wstring()).charAt(0));
            else
              decodedParams[i] = new String(values[i].value.extract_wstring()); break;
          case DbValueType._int8uValue:
          case DbValueType._int16uValue:
          case DbValueType._int32uValue:
          case DbValueType._currencyValue:
          case DbValueType._memoValue:
          case DbValueType._blobValue:
          case DbValueType._unknownValue:
          case 18:
          case 19:
          case 20:
          case 21:
          case 22:
            decodedParams[i] = null; break;
          case DbValueType._decimalValue:
            decodedParams[i] = values[i].value.extract_fixed();
            break;
          default:
            decodedParams[i] = values[i].value;
        }
      }
    }

    LOG.log(Level.DEBUG, "Leaving marshalValue");
    return decodedParams;
  }

  private String getSQLExceptionMessage(SQLException e)
  {
    ResourceBundle rb = this.resourceBundleManager.getResourceBundle();
    return rb.getString("SQLException") + rb.getString("SQLState") + e.getSQLState() + "   " + rb.getString("SQLErrMsg") + e.getMessage();
  }

  private void setFailedParameterInfo(String errMsg, DbError errCode, IntHolder numParamsReturned, SeqDbParameterInfosHolder returnedParams, DbErrorInfoHolder errorInfo)
  {
    DbValueKind valueKind = DbValueKind.DbSingleValueKind;
    DbValueType dataType = DbValueType.unknownValue;

    Any valueAny = this.orb.create_any();
    valueAny.insert_long(0);
    DbValue defaultValue = new DbValue(0, valueKind, dataType, valueAny);

    DbParameterInfo[] params = new DbParameterInfo[1];
    params[0] = new DbParameterInfo(0, " ", " ", DbParameterDirection.UnknownParameterDirection, DbValueType.unknownValue, 0, 0, 0, false, false, false, defaultValue, false, false, (short) 0, false, false, false);

    returnedParams.value = params;
    numParamsReturned.value = -1;
    errorInfo.value = getDbErrorInfo(errCode, errMsg);
  }

  private boolean retrieveParameterInfo(Object methodRetArray, List paramNameVector, String[] strName, String[] strDescription, boolean[] fNullable, String[] errorMsg)
  {
    ResourceBundle rb = this.resourceBundleManager.getResourceBundle();
    try
    {
      boolean bRet = true;

      Class paramInfoClass = methodRetArray.getClass();
      Field fieldName = paramInfoClass.getField("name");

      String name = new String();
      if (fieldName != null)
      {
        name = (String)fieldName.get(methodRetArray);

        if (!paramNameVector.contains(name))
        {
          strName[0] = name;
          paramNameVector.add(strName[0]);
        }
        else
        {
          errorMsg[0] = (rb.getString("ErrMsg") + "Duplicated parameter name exists in parameter infomation array");

          LOG.log(Level.FATAL, errorMsg[0]);
          bRet = false;
        }

      }

      Field fieldDescription = getOptionalField(paramInfoClass, "description");
      if (fieldDescription != null)
        strDescription[0] = ((String)fieldDescription.get(methodRetArray));

      Field fieldNullable = getOptionalField(paramInfoClass, "nullable");
      if (fieldNullable != null)
        fNullable[0] = (((String)fieldNullable.get(methodRetArray)).compareToIgnoreCase("true") == 0);

      return bRet;
    }
    catch (Throwable e)
    {
      errorMsg[0] = (rb.getString("Exception") + "Failed to retrieve parameter information from the parameter information array.\n" + "Details: " + e.getMessage());

      LOG.log(Level.FATAL, errorMsg[0]);
    }return false;
  }

  private static Field getOptionalField(Class paramInfoClass, String name)
  {
    try
    {
      return paramInfoClass.getField(name);
    }
    catch (NoSuchFieldException e)
    {
      return null;
    }
  }

  public DbError DbBuildFullyQualifiedTableName(int serverHandle, String databaseName, String domainName, String tableName, StringHolder fullyQualifiedName, DbErrorInfoHolder errorReturn)
  {
    return DbError.DbErr_DllMissingFunction;
  }
}
