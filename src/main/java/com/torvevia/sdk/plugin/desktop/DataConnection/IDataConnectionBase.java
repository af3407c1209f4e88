/*
 * Declares accessors for a data connection's database type name, network layer and connection
 * string, plus setters taking connection details for plain, password, Oracle and JDBC connections.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection;

import com.dranetor.sdk.exception.SDKException;

public interface IDataConnectionBase {
	String getUVRdmsName() throws SDKException;
	void setUVRdmsName(String rdmsTypeName) throws SDKException;
	String getUVNetworkLayer() throws SDKException;
	void setUVNetworkLayer(String networkLayerName) throws SDKException;
	String getUVConnectionString() throws SDKException;
	void setUVConnectionInfo(String serverName, String databaseName, String userName) throws SDKException;
	void setUVConnectionInfo(String serverName, String databaseName, String userName, String password) throws SDKException;
	/**
	 * Beyond the basic fields, the Oracle setter takes a port, cache size, character set, role,
	 * and cache and lock timeouts.
	 */
	void setUVOracleConnectionInfo(String serverName, String databaseName, String userName, String password, int port, int cachesize, String charset, String role, int cachetimeout, int locktimeout) throws SDKException;
	void setUVJDBCConnectionInfo(String driverName, String url, String driverClass, String login, String password, String driverProperties, String additionalInfo) throws SDKException;

}
