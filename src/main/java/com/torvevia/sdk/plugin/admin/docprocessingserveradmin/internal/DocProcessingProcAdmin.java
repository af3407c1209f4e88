package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcAdmin;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;

/**
 * This is the Document Data Processing Processing Server Admin interface.
 * #@labels CESDKAdmin
 *
 */
class DocProcessingProcAdmin extends AbstractServerAdmin implements IInternalAdminService,
        IDocProcessingProcAdmin {

    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal.DocProcessingProcAdmin");

    /**
     * Config properties of the hosted service chosen in initialize(), using the same CUID filter
     * as DocProcessingCacheAdmin. The *Update accessors use it; the metric getters do not. It
     * stays null when serverObj is not an IServer.
     */
    private IConfigProperties m_configProps = null;

    /**
     * Initialize the service object
     * @param serverCUID The server CUID of this server.
     * @param session    An opaque object for internal use.
     * @param serverID   The ID of this server.
     * @param serverObj  The InfoStore information for this server.
     * @param store      The info store associated with this server.
     */
    public void initialize(String serverCUID, Object session, String serverID, IInfoObject serverObj,
                           IInternalInfoStore store) throws SDKException {

        super.initialize(serverCUID, session, serverID, serverObj, store);

        initServiceAdmin("DocProcessingProcAdmin");

        //get the entry ID for our config properties
        if (serverObj instanceof IServer) {

            // Only an IServer gets this setup. Any other serverObj leaves m_configProps null and
            // no error is raised.
            getServiceAdmin().setServerObject((IServer) serverObj);
            IConfiguredServices theServices = ((IServer) serverObj).getHostedServices();
            // The service IDs are copied to an array, and each element must be an Integer or the
            // cast below throws ClassCastException.
            Object[] aList = theServices.getConfiguredServiceIDs().toArray();

            for (int i = 0; i < aList.length; i++) {

                IConfiguredService theService = theServices.get((Integer) aList[i]);

                // Takes the first hosted service whose CUID is neither of these two values, in
                // array order. A null CUID throws NullPointerException.
                if (!theService.getCUID().equals("AeQVheJwf41Bvnk6Ww1vbYs") && !theService.getCUID().
                    equals("AU4X8Y8d9HVOgCcoxJVTGS4")) {

                    m_configProps = theService.getConfigProps();
                    break;
                }
            }

            // Reached when no service passes the filter, including an empty list. The cause is
            // logged before the generic exception is thrown.
            if (m_configProps == null) {
                LOG.error("initialize(): Unable to obtain configProps");
                throw new SDKException.Unexpected();
            }

            return;
        }

    }

    /**
     * Commit changes back to the server.
     */
    public void commit() throws SDKException {

        // The set*Update methods route their values through this same service admin, and this call
        // commits them.
        getServiceAdmin().commit();

        return;
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for directory
     *
     *---------------------------------------------------------------------------------*/

    /**
     * @return The directory that contains the caches.
     *
     */
    public String getDirectoryUpdate() throws SDKException {

        // Here the directory is stored under "TempDir", while getDirectory reads the metric
        // "Directory". The cache admin uses "Directory" for both.
        return getStringProp("TempDir", m_configProps);
    }

    /**
     * @param directory The directory that contains the caches.
     *
     */
    public void setDirectoryUpdate(String directory) throws SDKException {

        // Must use the same key as getDirectoryUpdate, or a value written here is not read back
        // there.
        getServiceAdmin().setServerProperty("TempDir", directory, m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxThreads
     *
     *---------------------------------------------------------------------------------*/

    /**
     * @return The maximum number of processing threads.
     *
     */
    public int getMaxThreadsUpdate() throws SDKException {

        return getIntProp("MaxThreads", m_configProps);
    }

    /**
     * @param maxThreads The maximum number of processing threads.
     *
     */
    public void setMaxThreadsUpdate(int maxThreads) throws SDKException {

        // The int is boxed as an Integer for storage, and getIntProp reads it back under the same
        // key.
        getServiceAdmin().setServerProperty("MaxThreads", new Integer(maxThreads), m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxIdleTime
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum time an entry can remain in data processing before it becomes out of date.
     *
     */
    public int getMaxIdleTimeUpdate() throws SDKException {

        // Minutes, as the key says. As in the cache admin, getMaxIdleTime reads the metric
        // "MaxIdleTime".
        return getIntProp("MaxIdleTimeMinutes", m_configProps);
    }
    /**
     * @param maxIdleTime The maximum time an entry can remain in data processing before it becomes out of date.
     *
     */
    public void setMaxIdleTimeUpdate(int maxIdleTime) throws SDKException {

        getServiceAdmin().setServerProperty("MaxIdleTimeMinutes", new Integer(maxIdleTime),
                                            m_configProps);

        return;
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for refreshAlwaysHitsDB
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return If true, Data Processing Server will refresh the version of the object in data processing. If false, will return the object from data processing.
     *
     */
    public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException {

        return getBoolProp("RefreshAlwaysHitsDb", m_configProps);
    }
    /**
     * @param enabled If true, Data Processing Server will refresh the version of the object in data processing. If false, will return the object from data processing.
     *
     */
    public void setRefreshAlwaysHitsDBUpdate(boolean enabled) throws SDKException {

        // Booleans are stored as the strings "true" and "false", which getBoolProp reads back.
        getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", (enabled ? "true" : "false"),
                                            m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for refresh
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The frequency in seconds that the versions of objects in data processing are compared with the versions in the Input File Repository.
     *
     */
    public int getRefreshUpdate() throws SDKException {

        // Seconds, as the key says. The matching metric uses the shorter key "Refresh".
        return getIntProp("RefreshIntervalSeconds", m_configProps);
    }
    /**
     * @param refreshInterval The frequency in seconds that the versions of objects in data processing are compared with the versions in the Input File Repository.
     *
     */
    public void setRefreshUpdate(int refreshInterval) throws SDKException {

        getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(refreshInterval),
                                            m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxProcessingTime
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum amount of time, in seconds, that a child processing server will remain idle ready for work before shutting itself down.
     *
     */
    public int getMaxProcessingTimeUpdate() throws SDKException {

        // The method name differs from the key. Both this getter and getMaxProcessingTime use
        // "ProcThreadIdleTime", a value in seconds.
        return getIntProp("ProcThreadIdleTime", m_configProps);
    }
    /**
     * @param processingTime The maximum amount of time, in seconds, that a child processing server will remain idle ready for work before shutting itself down.
     *
     */
    public void setMaxProcessingTimeUpdate(int processingTime) throws SDKException {

        // Same key as getMaxProcessingTimeUpdate, so a value written here is read back there.
        getServiceAdmin().setServerProperty("ProcThreadIdleTime", new Integer(processingTime),
                                            m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxNumPrestartedChildren
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum number of child processing servers the server will prestart at a given time. Prestart means that the server will start a free child server before it is ask to, so the client can connect there immediately instead of having to wait for one to come up.
     *
     */
    public int getMaxNumPrestartedChildrenUpdate() throws SDKException {

        // Config and metric share the key "MaxNumPrestartedChildren". A renamed key must change in
        // all three accessors.
        return getIntProp("MaxNumPrestartedChildren", m_configProps);
    }
    /**
     * @param numChildren The maximum number of child processing servers the server will prestart at a given time. Prestart means that the server will start a free child server before it is ask to, so the client can connect there immediately instead of having to wait for one to come up.
     *
     */
    public void setMaxNumPrestartedChildrenUpdate(int numChildren) throws SDKException {

        getServiceAdmin().setServerProperty("MaxNumPrestartedChildren", new Integer(numChildren),
                                            m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxLifetimeJobsPerChild
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum number of jobs that a processing server will run before it is terminated.
     *
     */
    public int getMaxLifetimeJobsPerChildUpdate() throws SDKException {

        // Config and metric share the key "MaxLifetimeJobsPerChild". A renamed key must change in
        // all three accessors.
        return getIntProp("MaxLifetimeJobsPerChild", m_configProps);
    }
    /**
     * @param maxJobs The maximum number of jobs that a processing server will run before it is terminated.
     *
     */
    public void setMaxLifetimeJobsPerChildUpdate(int maxJobs) throws SDKException {

        getServiceAdmin().setServerProperty("MaxLifetimeJobsPerChild", new Integer(maxJobs),
                                            m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for shareData
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return Component will share cache with other Data Processing Servers, if true, using the Globalized Cache Manager.
     *
     */
    public boolean isShareDataUpdate() throws SDKException {

        return getBoolProp("ShareData", m_configProps);
    }
    /**
     * @param enabled Component will share cache with other Data Processing Servers, if true, using the Globalized Cache Manager.
     *
     */
    public void setShareDataUpdate(boolean enabled) throws SDKException {

        // Stored as the string "true" or "false", never as a Boolean object.
        getServiceAdmin().setServerProperty("ShareData", (enabled ? "true" : "false"), m_configProps);

        return;

    }

    /*----------------------------------------------------------------------------------
     *
     * methods for directory
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The directory that contains the caches.
     *
     */
    public String getDirectory() throws SDKException {

        // Read from server metrics by name, not from m_configProps. It can therefore differ from
        // getDirectoryUpdate, which reads "TempDir".
        return getStringMetric("Directory");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxThreads
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum number of processing threads.
     *
     */
    public int getMaxThreads() throws SDKException {

        // The metric string is converted to int by getIntMetricAsString.
        return getIntMetricAsString("MaxThreads");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxIdleTime
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum time an entry can remain in data processing before it becomes out of date.
     *
     */
    public int getMaxIdleTime() throws SDKException {

        return getIntMetricAsString("MaxIdleTime");
    }

     /*----------------------------------------------------------------------------------
      *
      * methods for refreshAlwaysHitsDB
      *
      *---------------------------------------------------------------------------------*/
    /**
     * @return If true, Data Processing Server will refresh the version of the object in cache. If false, will return the object from cache.
     *
     */
    public boolean isRefreshAlwaysHitsDB() throws SDKException {

        return getBoolMetric("RefreshAlwaysHitsDb");
    }
    /*----------------------------------------------------------------------------------
     *
     * methods for refresh
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The frequency in seconds that the versions of objects in cache are compared with the versions in the Input File Repository.
     *
     */
    public int getRefresh() throws SDKException {
        // The metric key "Refresh" differs from the config key "RefreshIntervalSeconds".
        return getIntMetricAsString("Refresh");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxProcessingTime
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum amount of time, in seconds, that a child processing server will remain idle ready for work before shutting itself down.
     *
     */
    public int getMaxProcessingTime() throws SDKException {
        // Reads the same key as the config accessors, as the metric "ProcThreadIdleTime".
        return getIntMetricAsString("ProcThreadIdleTime");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxNumPrestartedChildren
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum number of child processing servers the server will prestart at a given time. Prestart means that the server will start a free child server before it is ask to, so the client can connect there immediately instead of having to wait for one to come up.
     *
     */
    public int getMaxNumPrestartedChildren() throws SDKException {
        return getIntMetricAsString("MaxNumPrestartedChildren");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for maxLifetimeJobsPerChild
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum number of jobs that a processing server will run before it is terminated.
     *
     */
    public int getMaxLifetimeJobsPerChild() throws SDKException {
        return getIntMetricAsString("MaxLifetimeJobsPerChild");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for shareData
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return Component will share cache with other Data Processing Servers, if true, using the Globalized Cache Manager.
     *
     */
    public boolean isShareData() throws SDKException {
        return getBoolMetric("ShareData");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for connections
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The number of connections open to the server.
     *
     */
    public int getConnections() throws SDKException {
        return getIntMetricAsString("NumConnections");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for queuedRequests
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The number of pending requests.
     *
     */
    public int getQueuedRequests() throws SDKException {
        return getIntMetricAsString("NumQueuedReqs");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for threads
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The number of threads created by the server.
     *
     */
    public int getThreads() throws SDKException {
        return getIntMetricAsString("NumThreads");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for totalRequests
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The total number of requests processed since the server started.
     *
     */
    public int getTotalRequests() throws SDKException {
        return getIntMetricAsString("TotalReqs");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for bytesTransferred
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The number of bytes sent from the cache and received to the cache in kilobytes.
     *
     */
    public int getBytesTransferred() throws SDKException {
        // This key spelling must be kept exactly as written, because metrics are looked up by this
        // exact name.
        return getIntMetricAsString("BytesTransfered");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for objectTypeName
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The object name of this type of service.
     *
     */
    public String getObjectTypeName() throws SDKException {
        return getStringMetric("ObjectType");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for objectDLLName
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The name of the dynamic load library of this type of service.
     *
     */
    public String getObjectDLLName() throws SDKException {
        return getStringMetric("ObjectDllName");
    }

    /*----------------------------------------------------------------------------------
     *
     * methods for failedRequests
     *
     *---------------------------------------------------------------------------------*/
    /**
     * @return The number of failed requests proccessed by the cache server.
     *
     */
    public int getFailedRequests() throws SDKException {
        // Only available as a metric. This class has no config property for it.
        return getIntMetricAsString("TotalReqsFailed");
    }

     /*----------------------------------------------------------------------------------
      *
      * methods for maxChildProcesses
      *
      *---------------------------------------------------------------------------------*/
     /**
      * @return The maximum number of child processes that the cache server will spawn.
      *
      */
     public int getMaxChildProcesses() throws SDKException {
         // Only available as a metric, with no matching *Update accessor or setter.
         return getIntMetricAsString("MaxChildProcesses");
     }



}
