/*
 * Reads and writes page server settings and reads its live figures. initialize picks a
 * configuration property set by admin name. Each *Update getter and setter then works on that set
 * through the service admin, converting units or flipping flags on the way for some settings,
 * while the plain getters read metrics by name. commit forwards to the same service admin that the
 * setters write through.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerAdmin;
import com.dranetor.sdk.plugin.desktop.server.IServer;

class PageServerAdmin extends AbstractServerAdmin implements IPageServerAdmin
{
    /**
     * Null until initialize matches one of the two admin names on an IServer; being private, it is
     * not visible to subclasses.
     */
    private IConfigProperties m_configProps;

    public PageServerAdmin()
    {
        m_configProps = null;
    }

    public void initialize(String adminName, Object serviceContainer, String serviceKey, IInfoObject serviceObject, IInternalInfoStore _iifactory)
        throws SDKException
    {
        super.initialize(adminName, serviceContainer, serviceKey, serviceObject, _iifactory);

        // Comes before the getServiceAdmin call below and the ones in every accessor.
        initServiceAdmin("DocProcessingProcAdmin");

        adminName.trim();
        // Any other name, or a service object that is not an IServer, leaves the configuration set
        // null.
        if(serviceObject instanceof IServer)
            if(adminName.equals("PageServerAdmin"))
                m_configProps = getServiceAdmin().getConfigProperties((IServer)serviceObject, "Ab3MmM3LsHlBpUBEcOKp7hI");
            else
            if(adminName.equals("CacheServerAdmin"))
                m_configProps = getServiceAdmin().getConfigProperties((IServer)serviceObject, "AXPgzfTXG45JhO4CX4BS.4s");
    }

    public String getDirectoryUpdate()
        throws SDKException
    {
        return getStringProp("TempDir", m_configProps);
    }

    public void setDirectoryUpdate(String dir)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("TempDir", dir, m_configProps);
    }

    public int getMaxThreadsUpdate()
        throws SDKException
    {
        return getIntProp("MaxThreads", m_configProps);
    }

    public void setMaxThreadsUpdate(int num)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("MaxThreads", new Integer(num), m_configProps);
    }

    public int getMaxIdleTimeUpdate()
        throws SDKException
    {
        return getIntProp("MaxIdleTimeMinutes", m_configProps);
    }

    public void setMaxIdleTimeUpdate(int time)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("MaxIdleTimeMinutes", new Integer(time), m_configProps);
    }

    public int getDBRecordNumUpdate()
        throws SDKException
    {
        return getIntProp("LimitedDBRecNum", m_configProps);
    }

    public void setDBRecordNumUpdate(int recNum)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("LimitedDBRecNum", new Integer(recNum), m_configProps);
    }

    public boolean isRefreshAlwaysHitsDBUpdate()
        throws SDKException
    {
        // Read through getBoolProp but written by the setter as the text "true" or "false".
        return getBoolProp("RefreshAlwaysHitsDb", m_configProps);
    }

    public void setRefreshAlwaysHitsDBUpdate(boolean alwaysHit)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", !alwaysHit ? "false" : "true", m_configProps);
    }

    public int getRefreshUpdate()
        throws SDKException
    {
        // Seconds in storage, minutes here: 600 reads as 10, and 59 reads as 0.
        return getIntProp("RefreshIntervalSeconds", m_configProps) / 60; 
    }

    public void setRefreshUpdate(int time)
        throws SDKException
    {
        // Passing 10 stores 600 seconds.
        getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(time * 60), m_configProps);
    }

    public int getMaxProcessingTimeUpdate()
        throws SDKException
    {
        return getIntProp("ProcThreadIdleTimeMinutes", m_configProps);
    }

    public void setMaxProcessingTimeUpdate(int time)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("ProcThreadIdleTimeMinutes", new Integer(time), m_configProps);
    }

    public boolean isAutomaticDBDisconnectUpdate()
        throws SDKException
    {
        // The stored flag is negative, so the result is flipped: a stored true means automatic
        // disconnect is off.
        return !getBoolProp("noAutomaticDBDisconnect", m_configProps);
    }

    public void setAutomaticDBDisconnectUpdate(boolean automaticDisc)
        throws SDKException
    {
        // Inverse mapping: passing true stores "false" under noAutomaticDBDisconnect.
        getServiceAdmin().setServerProperty("noAutomaticDBDisconnect", !automaticDisc ? "true" : "false", m_configProps);
    }

    public void commit()
        throws SDKException
    {
        getServiceAdmin().commit();
    }

    public String getDirectory()
        throws SDKException
    {
        // Several metric names differ from the property names, such as Directory versus TempDir
        // and ProcThreadIdleTime versus ProcThreadIdleTimeMinutes.
        return getStringMetric("Directory");
    }

    public int getMaxThreads()
        throws SDKException
    {
        return getIntMetric("MaxThreads");
    }

    public int getMaxIdleTime()
        throws SDKException
    {
        return getIntMetric("MaxIdleTime");
    }

    public int getConnections()
        throws SDKException
    {
        return getIntMetric("NumConnections");
    }

    public int getQueuedRequests()
        throws SDKException
    {
        return getIntMetric("NumQueuedReqs");
    }

    public int getThreads()
        throws SDKException
    {
        return getIntMetric("NumThreads");
    }

    public int getTotalRequests()
        throws SDKException
    {
        return getIntMetric("TotalReqs");
    }

    public int getBytesTransferred()
        throws SDKException
    {
        return getIntMetric("BytesTransfered");
    }

    public String getServerLoad()
        throws SDKException
    {
        // Always throws NotImplemented, with no metric read.
        throw new SDKException.NotImplemented("ServerLoad");
    }

    public int getDBRecordNum()
        throws SDKException
    {
        return getIntMetric("LimitedDBRecNum");
    }

    public boolean isRefreshAlwaysHitsDB()
        throws SDKException
    {
        return getBoolMetric("RefreshAlwaysHitsDb");
    }

    public int getRefresh()
        throws SDKException
    {
        // Returns the metric as is, without the seconds-to-minutes division that getRefreshUpdate
        // applies.
        return getIntMetric("Refresh");
    }

    public int getMaxProcessingTime()
        throws SDKException
    {
        return getIntMetric("ProcThreadIdleTime");
    }

    public boolean isAutomaticDBDisconnect()
        throws SDKException
    {
        // Flipped the same way as isAutomaticDBDisconnectUpdate.
        return !getBoolMetric("noAutomaticDBDisconnect");
    }
}
