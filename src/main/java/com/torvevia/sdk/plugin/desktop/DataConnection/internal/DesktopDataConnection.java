package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnectionBase;

/**
 * The data connection object of the desktop plug-in: a stored object that the universes it
 * serves refer to. Its database type (SI_RDMS_NAME), network layer (SI_NETWORK_LAYER) and
 * connection string (SI_CONNECTION_STRING, NAME=value pairs separated by ';') are its properties;
 * a password is kept apart as a secret (SI_CONNECTION_PASSWORD).
 */
class DesktopDataConnection extends AbstractSchedulableObject implements IDataConnectionBase
{
    public String getUVRdmsName()
    {
        return properties().getString("SI_RDMS_NAME");
    }

    public void setUVRdmsName(String rdmsTypeName)
    {
        properties().setProperty("SI_RDMS_NAME", rdmsTypeName);
    }

    public String getUVNetworkLayer()
    {
        return properties().getString("SI_NETWORK_LAYER");
    }

    public void setUVNetworkLayer(String networkLayerName)
    {
        properties().setProperty("SI_NETWORK_LAYER", networkLayerName);
    }

    public String getUVConnectionString()
    {
        return properties().getString("SI_CONNECTION_STRING");
    }

    public void setUVConnectionInfo(String serverName, String databaseName, String userName)
    {
        setConnection(new String[] {"SERVER", "DATABASE", "USER"}, new Object[] {serverName, databaseName, userName}, null);
    }

    public void setUVConnectionInfo(String serverName, String databaseName, String userName, String password)
    {
        setConnection(new String[] {"SERVER", "DATABASE", "USER"}, new Object[] {serverName, databaseName, userName}, password);
    }

    public void setUVOracleConnectionInfo(String serverName, String databaseName, String userName, String password, int port, int cachesize, String charset, String role, int cachetimeout, int locktimeout)
    {
        setConnection(new String[] {"SERVER", "DATABASE", "USER", "PORT", "CACHESIZE", "CHARSET", "ROLE", "CACHETIMEOUT", "LOCKTIMEOUT"},
                      new Object[] {serverName, databaseName, userName, Integer.valueOf(port), Integer.valueOf(cachesize), charset, role, Integer.valueOf(cachetimeout), Integer.valueOf(locktimeout)}, password);
    }

    public void setUVJDBCConnectionInfo(String driverName, String url, String driverClass, String login, String password, String driverProperties, String additionalInfo)
    {
        setConnection(new String[] {"DRIVER", "URL", "DRIVERCLASS", "USER", "DRIVERPROPERTIES", "ADDITIONALINFO"},
                      new Object[] {driverName, url, driverClass, login, driverProperties, additionalInfo}, password);
    }

    /** The connection string of these parts; a password (when given) with the flags of a secret. */
    private void setConnection(String[] names, Object[] values, String password)
    {
        StringBuffer connection = new StringBuffer();
        for(int i = 0; i < names.length; i++)
            connection.append(i == 0 ? "" : ";").append(names[i]).append('=').append(values[i]);
        properties().setProperty("SI_CONNECTION_STRING", connection.toString());
        if(password != null)
            properties().add("SI_CONNECTION_PASSWORD", password, 0x01800000);
    }
}
