/*
 * Exposes a report application server's settings and runtime counters as typed getters and setters
 * over one set of server configuration properties. `initialize` must run first. It sets up the
 * service admin and, when the info object is a server, loads the configuration properties that
 * every property read and write then passes along as `m_configProps`. Setters hand boxed values to
 * the service admin, and `commit` delegates to that same service admin. The counter getters read
 * metrics by name instead of from the configuration properties.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.reportappserveradmin.IReportAppServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

public class ReportAppServerAdmin extends AbstractServerAdmin
    implements IReportAppServerAdmin
{

    ReportAppServerAdmin()
    {
        // Stays null until `initialize` receives a server info object.
        m_configProps = null;
    }

    public void initialize(String clsid, Object parent, String logon, IInfoObject info, IInternalInfoStore iis)
        throws SDKException
    {
        // Base initialization and `initServiceAdmin` come before the property lookup, because that
        // lookup goes through `getServiceAdmin`.
        super.initialize(clsid, parent, logon, info, iis);
        initServiceAdmin("ReportAppServerAdmin");
        // For an info object that is not an `IServer`, `m_configProps` keeps its null value, and
        // every property accessor below receives null.
        if(info instanceof IServer)
            m_configProps = getServiceAdmin().getConfigProperties((IServer)info, "AWEJu3e9BvxNtxMmuMZHJ2s");
    }

    /**
     * Alias of `isAutoDBDisconnect`; both names read the same property.
     */
    public boolean getAutoDBDisconnect()
        throws SDKException
    {
        return isAutoDBDisconnect();
    }

    public boolean isAutoDBDisconnect()
        throws SDKException
    {
        // The stored flag is inverted: a stored 0 means auto-disconnect is on. So 0 yields true,
        // and any other value, such as 1, yields false.
        return 0 == getIntProp("dbse_noautodisconnect", m_configProps);
    }

    public void setAutoDBDisconnect(boolean val)
        throws SDKException
    {
        // Writes the inverted encoding that `isAutoDBDisconnect` reads back: true is stored as 0
        // and false as 1.
        int intVal = 1;
        if(val)
            intVal = 0;
        getServiceAdmin().setServerProperty("dbse_noautodisconnect", new Integer(intVal), m_configProps);
    }

    public int getAgentTimeoutMins()
        throws SDKException
    {
        return getIntProp("srvr_userinactivitytimeout", m_configProps);
    }

    public void setAgentTimeoutMins(int val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("srvr_userinactivitytimeout", new Integer(val), m_configProps);
    }

    /**
     * Alias of `isEnableAsyncQuery`; the get and is forms read the same property.
     */
    public boolean getEnableAsyncQuery()
        throws SDKException
    {
        return isEnableAsyncQuery();
    }

    public boolean isEnableAsyncQuery()
        throws SDKException
    {
        return getBoolProp("dbse_asyncsql", m_configProps);
    }

    public void setEnableAsyncQuery(boolean val)
        throws SDKException
    {
        // Boolean settings are written as Boolean objects, while numeric settings are written as
        // Integer objects.
        getServiceAdmin().setServerProperty("dbse_asyncsql", new Boolean(val), m_configProps);
    }

    public boolean getEnablePushDownGroupBy()
        throws SDKException
    {
        return isEnablePushDownGroupBy();
    }

    public boolean isEnablePushDownGroupBy()
        throws SDKException
    {
        return getBoolProp("dbse_groupbyonserver", m_configProps);
    }

    public void setEnablePushDownGroupBy(boolean val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("dbse_groupbyonserver", new Boolean(val), m_configProps);
    }

    public boolean getEnableSelectDistinctRecords()
        throws SDKException
    {
        return isEnableSelectDistinctRecords();
    }

    public boolean isEnableSelectDistinctRecords()
        throws SDKException
    {
        return getBoolProp("dbse_selectdistinct", m_configProps);
    }

    public void setEnableSelectDistinctRecords(boolean val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("dbse_selectdistinct", new Boolean(val), m_configProps);
    }

    public int getMaxNumOfRecords()
        throws SDKException
    {
        return getIntProp("dbse_maxrecords", m_configProps);
    }

    public void setMaxNumOfRecords(int val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("dbse_maxrecords", new Integer(val), m_configProps);
    }

    public int getMaxReportJobs()
        throws SDKException
    {
        return getIntProp("srvr_maxreportjobs", m_configProps);
    }

    public void setMaxReportJobs(int val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("srvr_maxreportjobs", new Integer(val), m_configProps);
    }

    public int getMinutesBetweenDBRefresh()
        throws SDKException
    {
        // Uses the property name Refresh, unlike the prefixed names used by the other settings.
        return getIntProp("Refresh", m_configProps);
    }

    public void setMinutesBetweenDBRefresh(int val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("Refresh", new Integer(val), m_configProps);
    }

    public int getNumOfBrowsingRecords()
        throws SDKException
    {
        return getIntProp("dbse_recordstobrowse", m_configProps);
    }

    public void setNumOfBrowsingRecords(int val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("dbse_recordstobrowse", new Integer(val), m_configProps);
    }

    public int getRowsetBatchSize()
        throws SDKException
    {
        return getIntProp("dbse_recordsperbatch", m_configProps);
    }

    public void setRowsetBatchSize(int val)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("dbse_recordsperbatch", new Integer(val), m_configProps);
    }

    public boolean getUseInprocAgent()
        throws SDKException
    {
        return isUseInprocAgent();
    }

    public boolean isUseInprocAgent()
        throws SDKException
    {
        // Returns true without consulting any configuration property.
        return true;
    }

    public void setUseInprocAgent(boolean val)
        throws SDKException
    {
    }

    public int getCurrentAgentCount()
        throws SDKException
    {
        // Metrics are read by name through `getIntMetric` rather than from `m_configProps`.
        return getIntMetric("metric_currentagentthreadcount");
    }

    public int getCurrentDocumentCount()
        throws SDKException
    {
        return getIntMetric("metric_currentdoccount");
    }

    public int getTotalAgentCount()
        throws SDKException
    {
        return getIntMetric("metric_totalagentthreadcount");
    }

    public int getTotalDocumentCount()
        throws SDKException
    {
        return getIntMetric("metric_totaldoccount");
    }

    public void commit()
        throws SDKException
    {
        // Setters write through the service admin, and the commit is delegated to that same
        // object.
        getServiceAdmin().commit();
    }

    /**
     * Configuration properties of the server passed to `initialize`, shared by every property
     * getter and setter in this class.
     */
    private IConfigProperties m_configProps;
}
