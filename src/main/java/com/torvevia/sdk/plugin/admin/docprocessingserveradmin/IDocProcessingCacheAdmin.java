/*
 * Declares, as an interface only, the admin view of a document processing cache server. Each of
 * its seven settings has an Update getter and setter plus a plain getter of the same name without
 * the suffix, and boolean settings are read through is-methods. The other getters give counters,
 * the connected processing servers, and the object's type and DLL names. Every method declares
 * SDKException.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings ("Update" accessors) and metrics of a document processing cache server; commit sends changed settings to the server.
 */
public interface IDocProcessingCacheAdmin
{
    /**
     * A value given to an Update setter reaches the server only through this call.
     */
    void commit() throws SDKException;

    String getDirectoryUpdate() throws SDKException;

    void setDirectoryUpdate(String directory) throws SDKException;

    int getMaxThreadsUpdate() throws SDKException;

    void setMaxThreadsUpdate(int maxThreads) throws SDKException;

    int getMaxIdleTimeUpdate() throws SDKException;

    void setMaxIdleTimeUpdate(int maxIdleTime) throws SDKException;

    int getCacheSizeUpdate() throws SDKException;

    void setCacheSizeUpdate(int cacheSize) throws SDKException;

    boolean isRefreshAlwaysHitsDBUpdate() throws SDKException;

    void setRefreshAlwaysHitsDBUpdate(boolean enabled) throws SDKException;

    int getRefreshUpdate() throws SDKException;

    void setRefreshUpdate(int refreshInterval) throws SDKException;

    boolean isShareDataUpdate() throws SDKException;

    void setShareDataUpdate(boolean enabled) throws SDKException;

    String getDirectory() throws SDKException;

    int getMaxThreads() throws SDKException;

    int getMaxIdleTime() throws SDKException;

    int getCacheSize() throws SDKException;

    boolean isRefreshAlwaysHitsDB() throws SDKException;

    int getRefresh() throws SDKException;

    boolean isShareData() throws SDKException;

    int getConnections() throws SDKException;

    int getQueuedRequests() throws SDKException;

    int getThreads() throws SDKException;

    int getTotalRequests() throws SDKException;

    int getBytesTransferred() throws SDKException;

    /**
     * Drive space is the only counter returned as a long; the byte count above is an int.
     */
    long getDriveSpaceUsed() throws SDKException;

    double getHitRate() throws SDKException;

    /**
     * Each element names one processing server and its connection count.
     */
    IDocProcessingProcServerConnection[] getDocProcessingProcServerConnection() throws SDKException;

    String getObjectTypeName() throws SDKException;

    String getObjectDLLName() throws SDKException;
}
