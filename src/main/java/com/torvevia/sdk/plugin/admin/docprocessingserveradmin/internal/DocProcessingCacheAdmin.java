package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingCacheAdmin;
import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcServerConnection;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServerAdmin;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Iterator;

/**
 * This is the Document Data Processing Cache Server Admin interface.
 * #@labels CESDKAdmin
 *
 */
class DocProcessingCacheAdmin extends AbstractServerAdmin implements IInternalAdminService, IDocProcessingCacheAdmin
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal.DocProcessingCacheAdmin");

    /**
     * Config properties of the hosted service chosen in initialize(). Every *Update getter and
     * setter reads or writes through this field. The plain getters read server metrics by name and
     * never use it. It stays null when initialize() gets a serverObj that is not an IServer.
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
                           IInternalInfoStore store) throws SDKException
    {

        super.initialize(serverCUID, session, serverID, serverObj, store);

        initServiceAdmin("DocProcessingCacheAdmin");

        //get the entry ID for our config properties
        if (serverObj instanceof IServer) {

            // Only an IServer gets this setup. For any other serverObj the method returns without
            // error and without config properties.
            getServiceAdmin().setServerObject( (IServer) serverObj);
            IConfiguredServices theServices = ( (IServer) serverObj).getHostedServices();
            // The service IDs are copied to an array. Each element is cast to Integer below, so an
            // ID of any other type ends in a ClassCastException.
            Object[] aList = theServices.getConfiguredServiceIDs().toArray();

            for (int i = 0; i < aList.length; i++) {

                IConfiguredService theService = theServices.get( (Integer) aList[i]);

                // Takes the first hosted service whose CUID is neither of these two values. Array
                // order decides which one wins when several qualify. A null CUID throws
                // NullPointerException here.
                if (!theService.getCUID().equals("AeQVheJwf41Bvnk6Ww1vbYs") && 
                    !theService.getCUID().equals("AU4X8Y8d9HVOgCcoxJVTGS4")) {

                    m_configProps = theService.getConfigProps();
                    break;
                }
            }

            // Reached when no hosted service passes the CUID filter, including when the service
            // list is empty. The error is logged first so the cause is recorded alongside the
            // generic exception.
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
    public void commit() throws SDKException
    {
  
        // The set*Update methods hand their values to this same service admin, and this call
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
    public String getDirectoryUpdate() throws SDKException
    {
  
        return getStringProp("Directory", m_configProps);
    }
    /**
     * @param directory The directory that contains the caches.
     *
     */
    public void setDirectoryUpdate(String directory) throws SDKException
    {
  
        // Goes through the service admin against m_configProps, under the same key that
        // getDirectoryUpdate reads. The two keys must stay identical.
        getServiceAdmin().setServerProperty("Directory", directory, m_configProps);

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
    public int getMaxThreadsUpdate() throws SDKException
    {
  
        return getIntProp("MaxThreads", m_configProps);
    }
    /**
     * @param maxThreads The maximum number of processing threads.
     *
     */
    public void setMaxThreadsUpdate(int maxThreads) throws SDKException
    {
  
        // The int is boxed as an Integer for storage, and getIntProp reads it back under the same
        // key.
        getServiceAdmin().setServerProperty("MaxThreads", new Integer(maxThreads),m_configProps);

        return;

    }

/*----------------------------------------------------------------------------------
 *
 * methods for maxIdleTime
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum time an entry can remain in cache before it becomes out of date.
     *
     */
    public int getMaxIdleTimeUpdate() throws SDKException
    {
  
        // The config key carries the unit, but getMaxIdleTime reads the metric "MaxIdleTime". The
        // two names are not interchangeable.
        return getIntProp("MaxIdleTimeMinutes", m_configProps);
    }
    /**
     * @param maxIdleTime The maximum time an entry can remain in cache before it becomes out of date.
     *
     */
    public void setMaxIdleTimeUpdate(int maxIdleTime) throws SDKException
    {
  
        getServiceAdmin().setServerProperty("MaxIdleTimeMinutes", new Integer(maxIdleTime),m_configProps);

        return;

    }

/*----------------------------------------------------------------------------------
 *
 * methods for cacheSize
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The size of the cache in kilobytes.
     *
     */
    public int getCacheSizeUpdate() throws SDKException
    {
  
        // Kilobytes, as the key says. For example, a stored 1024 means one megabyte.
        return getIntProp("CacheSizeKB", m_configProps);
    }
    /**
     * @param cacheSize The size of the cache in kilobytes.
     *
     */
    public void setCacheSizeUpdate(int cacheSize) throws SDKException
    {
  
        getServiceAdmin().setServerProperty("CacheSizeKB", new Integer(cacheSize),m_configProps);

        return;

    }

/*----------------------------------------------------------------------------------
 *
 * methods for refreshAlwaysHitsDB
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return If true, Cache Server will refresh the version of the object in cache. If false, will return the object from cache.
     *
     */
    public boolean isRefreshAlwaysHitsDBUpdate() throws SDKException
    {
  
        return getBoolProp("RefreshAlwaysHitsDb", m_configProps);
    }
    /**
     * @param enabled If true, Cache Server will refresh the version of the object in cache. If false, will return the object from cache.
     *
     */
    public void setRefreshAlwaysHitsDBUpdate(boolean enabled) throws SDKException
    {
  
        // Booleans are stored as the strings "true" and "false", which getBoolProp reads back
        // under the same key.
        getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", (enabled ? "true" : "false"), m_configProps);

        return;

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
    public int getRefreshUpdate() throws SDKException
    {
  
        // Seconds, as the key says. The matching metric is read under the shorter key "Refresh".
        return getIntProp("RefreshIntervalSeconds", m_configProps);
    }
    /**
     * @param refreshInterval The frequency in seconds that the versions of objects in cache are compared with the versions in the Input File Repository.
     *
     */
    public void setRefreshUpdate(int refreshInterval) throws SDKException
    {
  
        getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(refreshInterval),m_configProps);

        return;

    }

/*----------------------------------------------------------------------------------
 *
 * methods for shareData
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return Component will share cache with other Cache Servers, if true, using the Globalized Cache Manager.
     *
     */
    public boolean isShareDataUpdate() throws SDKException
    {
  
        return getBoolProp("ShareData", m_configProps);
    }
    /**
     * @param enabled Component will share cache with other Cache Servers, if true, using the Globalized Cache Manager.
     *
     */
    public void setShareDataUpdate(boolean enabled) throws SDKException
    {
  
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
    public String getDirectory() throws SDKException
    {

        // Read from the server's metrics by name, not from m_configProps, so it can differ from
        // what getDirectoryUpdate returns.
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
    public int getMaxThreads() throws SDKException
    {

        // The metric comes as a string and is converted by getIntMetricAsString. The metric key
        // "MaxThreads" happens to equal the config key.
        return getIntMetricAsString("MaxThreads");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for maxIdleTime
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The maximum time an entry can remain in cache before it becomes out of date.
     *
     */
    public int getMaxIdleTime() throws SDKException
    {

        return getIntMetricAsString("MaxIdleTime");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for cacheSize
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The size of the cache in kilobytes.
     *
     */
    public int getCacheSize() throws SDKException
    {

        return getIntMetricAsString("CacheSize");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for refreshAlwaysHitsDB
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return If true, Cache Server will refresh the version of the object in cache. If false, will return the object from cache.
     *
     */
    public boolean isRefreshAlwaysHitsDB() throws SDKException
    {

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
    public int getRefresh() throws SDKException
    {

        return getIntMetricAsString("Refresh");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for shareData
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return Component will share cache with other Cache Servers, if true, using the Globalized Cache Manager.
     *
     */
    public boolean isShareData() throws SDKException
    {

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
    public int getConnections() throws SDKException
    {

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
    public int getQueuedRequests() throws SDKException
    {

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
    public int getThreads() throws SDKException
    {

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
    public int getTotalRequests() throws SDKException
    {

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
    public int getBytesTransferred() throws SDKException
    {

        // This key spelling must be kept exactly as written, because metrics are looked up by this
        // exact name.
        return getIntMetricAsString("BytesTransfered");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for driveSpaceUsed
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The amound of drive space used, in kilobytes.
     *
     */
    public long getDriveSpaceUsed() throws SDKException
    {

        // The int metric is widened to long, so the result still lies within the int range.
        return getIntMetricAsString("DriveSpaceUsed");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for hitRate
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The hit rate of the cache. The ratio of cache hits to total cache requests, as a percentage.
     *
     */
    public double getHitRate() throws SDKException
    {

        // A percentage. For example, three hits in four requests reads as 75.0.
        return getDoubleMetricAsString("HitRt");
    }

/*----------------------------------------------------------------------------------
 *
 * methods for PgSvrDesc
 *
 *---------------------------------------------------------------------------------*/
    /**
     * @return The server connection information for the pgsvr desc. property.
     *
     */
    public IDocProcessingProcServerConnection[] getDocProcessingProcServerConnection() throws SDKException
    {
        // The metric holds a packed property bag. When the metric is absent (null), the method
        // returns null.
        String property = getStringMetric("PgSvrDesc");

        if (property != null) {

            // Unpacks the outer bag, then reads it as an array through PropertyArrayHelper keyed
            // on PropertyIDs.SI_TOTAL.
            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(property);
            SDKPropertyBag bag = new SDKPropertyBag();
            bag.merge(unpacker);
            PropertyArrayHelper helper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);

            if (helper == null) {
                return (null);
            }

            // An empty list yields null rather than a zero-length array. Callers must treat null
            // as "no connections" both here and when the metric is missing.
            if (helper.size() == 0) {
                return (null);
            }

            // Sized from helper.size(), and the loop fills one slot per iterated element. More
            // elements than that overflow the array; fewer leave trailing null slots.
            IDocProcessingProcServerConnection[]svrConList = new IDocProcessingProcServerConnection[helper.
                    size()];

            if (svrConList == null) {
                return (null);
            }

            int i = 0;

            for (Iterator it = helper.iterator(); it.hasNext(); ) {

                // Each element must be a String. Any other type throws ClassCastException.
                String svrCon = (String) it.next();
                // each entry is itself a packed property bag
                IBagUnpacker svrConUnpacker = new WireOb3Unpacker();
                svrConUnpacker.initialize(svrCon);
                SDKPropertyBag svrConBag = new SDKPropertyBag();
                svrConBag.merge(svrConUnpacker);
                // The connection object copies its values out of svrConBag at construction and
                // does not keep the bag.
                DocProcessingProcServerConnection svrConObj =
                        new DocProcessingProcServerConnection(svrConBag);
                svrConList[i++] = (IDocProcessingProcServerConnection) svrConObj;
            }

            return (svrConList);
        }

        return (null);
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
    public String getObjectTypeName() throws SDKException
    {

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
    public String getObjectDLLName() throws SDKException
    {

        return getStringMetric("ObjectDllName");
    }

}
