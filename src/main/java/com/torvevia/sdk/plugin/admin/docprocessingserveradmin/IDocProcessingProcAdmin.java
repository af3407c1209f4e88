/*
 * Exposes a server's settings as pairs of Update getters and setters, whose changes reach the
 * server through commit, plus read-only getters for the same settings and for counters such as
 * connections, requests and bytes transferred. Every method can throw SDKException.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings ("Update" accessors) and metrics of a document processing server; commit sends changed settings to the server.
 */
public interface IDocProcessingProcAdmin
{
    /**
     * Call it after the set...Update calls it should carry; the getters without the Update suffix
     * have no setters here.
     */
    void commit() throws SDKException;

    /**
     * Each Update getter from here down to isShareDataUpdate is paired with a setter of the same
     * type.
     */
    String getDirectoryUpdate() throws SDKException;

    void setDirectoryUpdate(String directory) throws SDKException;

    int getMaxThreadsUpdate() throws SDKException;

    void setMaxThreadsUpdate(int maxThreads) throws SDKException;

    int getMaxIdleTimeUpdate() throws SDKException;

    void setMaxIdleTimeUpdate(int maxIdleTime) throws SDKException;

    boolean isRefreshAlwaysHitsDBUpdate() throws SDKException;

    void setRefreshAlwaysHitsDBUpdate(boolean enabled) throws SDKException;

    int getRefreshUpdate() throws SDKException;

    void setRefreshUpdate(int refreshInterval) throws SDKException;

    int getMaxProcessingTimeUpdate() throws SDKException;

    void setMaxProcessingTimeUpdate(int processingTime) throws SDKException;

    int getMaxNumPrestartedChildrenUpdate() throws SDKException;

    void setMaxNumPrestartedChildrenUpdate(int numChildren) throws SDKException;

    int getMaxLifetimeJobsPerChildUpdate() throws SDKException;

    void setMaxLifetimeJobsPerChildUpdate(int maxJobs) throws SDKException;

    boolean isShareDataUpdate() throws SDKException;

    void setShareDataUpdate(boolean enabled) throws SDKException;

    /**
     * These nine getters mirror the nine Update settings above but have no setters, so they cannot
     * be changed through this interface.
     */
    String getDirectory() throws SDKException;

    int getMaxThreads() throws SDKException;

    int getMaxIdleTime() throws SDKException;

    boolean isRefreshAlwaysHitsDB() throws SDKException;

    int getRefresh() throws SDKException;

    int getMaxProcessingTime() throws SDKException;

    int getMaxNumPrestartedChildren() throws SDKException;

    int getMaxLifetimeJobsPerChild() throws SDKException;

    boolean isShareData() throws SDKException;

    /**
     * Read-only values with no Update form: int counts, plus the object's type name and DLL name
     * as strings.
     */
    int getConnections() throws SDKException;

    int getQueuedRequests() throws SDKException;

    int getThreads() throws SDKException;

    int getTotalRequests() throws SDKException;

    int getBytesTransferred() throws SDKException;

    String getObjectTypeName() throws SDKException;

    String getObjectDLLName() throws SDKException;

    int getFailedRequests() throws SDKException;

    int getMaxChildProcesses() throws SDKException;
}
