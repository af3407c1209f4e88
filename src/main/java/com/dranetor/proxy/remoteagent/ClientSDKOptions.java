package com.dranetor.proxy.remoteagent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client options, read once from the resource ClientSDKOptions.properties beside this class:
 * the report application servers (Server: host:port entries separated by commas, each reached
 * through the Adapter), the request recording settings, the verify-database flag and the CORBA
 * request timeout.
 */
public final class ClientSDKOptions
{
    public static RequestRecordingOptions m_RequestRecordingOptions = null;
    public static boolean m_VerifyDatabaseOnSetDataSource = true;
    public static int m_CORBARequestTimeout = 0;
    private static ServerInfos m_ServerInfos = null;
    private static int m_NextServer = 0;

    /**
     * Reads the options on the first call. A resource that cannot be read leaves the defaults.
     */
    public static synchronized void readClientSDKOptions()
    {
        if (m_ServerInfos != null)
            return;
        m_ServerInfos = new ServerInfos();
        m_RequestRecordingOptions = new RequestRecordingOptions();
        Properties props = new Properties();
        try
        {
            InputStream in = ClientSDKOptions.class.getResourceAsStream("ClientSDKOptions.properties");
            if (in == null)
                return;
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            return;
        }
        String[] servers = props.getProperty("Server", "").split(",");
        for (int i = 0; i < servers.length; i++)
        {
            if (servers[i].trim().length() == 0)
                continue;
            ServerInfo info = new ServerInfo();
            info.m_ServerName = servers[i].trim();
            info.m_Adapter = props.getProperty("Adapter", info.m_Adapter);
            m_ServerInfos.add(info);
        }
        m_VerifyDatabaseOnSetDataSource = Boolean.valueOf(props.getProperty("VerifyDatabaseOnSetDataSource", "true")).booleanValue();
        m_CORBARequestTimeout = Integer.parseInt(props.getProperty("CORBARequestTimeout", "0"));
        m_RequestRecordingOptions.m_RecordRequests = Boolean.valueOf(props.getProperty("RecordRequests")).booleanValue();
        m_RequestRecordingOptions.m_RecordRequestsOutputDir = props.getProperty("RecordRequestsOutputDir", "");
        m_RequestRecordingOptions.m_RecordSecurityContext = Boolean.valueOf(props.getProperty("RecordSecurityContext")).booleanValue();
        m_RequestRecordingOptions.m_RecordSucceededResultDetails = Boolean.valueOf(props.getProperty("RecordSucceededResultDetails")).booleanValue();
    }

    /**
     * The configured servers in turn, starting again after the last; null when none is configured.
     */
    public static synchronized ServerInfo getNextServerInfo()
    {
        if (m_ServerInfos == null || m_ServerInfos.size() == 0)
            return null;
        ServerInfo info = m_ServerInfos.getServerInfo(m_NextServer % m_ServerInfos.size());
        m_NextServer++;
        return info;
    }
}
