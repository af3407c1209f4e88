package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.properties.ISDKSet;

/**
 * All getters declare SDKException. The plain setters for database, server, subreport and user
 * names, password, prompt and SSO do not declare it, but the custom setters do.
 */
public interface IReportLogon {
	  String getDatabaseName() throws SDKException;
	  
	  void setDatabaseName(String i_string);

		/**
		 * The password can be written but never read back; only isPasswordSet and
		 * isPasswordNotEmpty expose its state.
		 */
		void setPassword(String i_Password);

		boolean isPromptOnDemandViewing() throws SDKException;

		void setPromptOnDemandViewing(boolean i_RepIsReportUsed);

		String getServerName() throws SDKException;

		void setServerName(String i_string);

		String getSubReportName() throws SDKException;

		void setSubReportName(String i_string);

		public String getUserName() throws SDKException;

		void setUserName(String i_string);

		int getServerType() throws SDKException;

		String getCustomServerName() throws SDKException;

		void setCustomServerName(String i_string) throws SDKException;

		String getCustomDatabaseName() throws SDKException;

		void setCustomDatabaseName(String i_string) throws SDKException;

		String getCustomUserName() throws SDKException;

		void setCustomUserName(String i_customUserName) throws SDKException;

		/**
		 * The custom password is write-only in the same way, checked through isCustomPasswordSet
		 * and isCustomPasswordNotEmpty.
		 */
		void setCustomPassword(String i_password) throws SDKException;

		int getCustomServerType() throws SDKException;

		/**Return the properties required for login.
		 *
		 * @return the connection information of this logon.
		 */
		ConnectionInfo getConnectionInfo() throws SDKException;

		void setCustomServerType(int i_int) throws SDKException;

		String getCustomDatabaseDLLName() throws SDKException;

		void setCustomDatabaseDLLName(String i_string) throws SDKException;

		boolean isOriginalDataSource() throws SDKException;

		void setOriginalDataSource(boolean i_boolean) throws SDKException;

		boolean isOLAPDataSource()  throws SDKException;

		ISDKSet getReportTablePrefixes() throws SDKException;

		boolean isCustomizable() throws SDKException;

		boolean isPasswordSet() throws SDKException;

		/**
		 * This is a separate check from isPasswordSet, so a password can be set and still be
		 * empty.
		 */
		boolean isPasswordNotEmpty() throws SDKException;

		boolean isCustomPasswordSet() throws SDKException;

		boolean isCustomPasswordNotEmpty() throws SDKException;
		
		boolean isSSOEnabled() throws SDKException;
		
		void setSSOEnabled(boolean i_value);

		/**
		 * Codes 1 to 5 name specific database kinds. 0 marks an invalid type, and USERSPECIFIED
		 * sits apart at 1000.
		 */
		public interface CeReportServerType {
			/** The database server type is invalid. */
			public static final int INVALID = 0;

			/** The database server type is an ODBC database. */
			public static final int ODBC = 1;

			/** The database server type is an Oracle database. */
			public static final int ORACLE = 2;

			/** The database server type is a DB2 server. */
			public static final int DB2 = 3;

			/** The database server type is a Sybase database. */
			public static final int SYBASE = 4;

			/** The database server type is an Informix database. */
			public static final int INFORMIX = 5;

			/** The database server type is a user specified database. */
			public static final int USERSPECIFIED = 1000;
		}
}
