/*
 * Each setting has an "Update" getter and setter pair. For most of them there is also a read-only
 * getter of the same name without the suffix. Connections, queued requests, threads, total
 * requests, bytes transferred and server load can only be read.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings ("Update" accessors) and metrics of a page server; commit sends changed settings to the server.
 */
public interface IPageServerAdmin
{
    /**
     * Settings to change; their values reach the server through commit.
     */
    String getDirectoryUpdate() throws SDKException;

    void setDirectoryUpdate(String dir) throws SDKException;

    int getMaxThreadsUpdate() throws SDKException;

    void setMaxThreadsUpdate(int num) throws SDKException;

    int getMaxIdleTimeUpdate() throws SDKException;

    void setMaxIdleTimeUpdate(int time) throws SDKException;

    int getDBRecordNumUpdate() throws SDKException;

    void setDBRecordNumUpdate(int recNum) throws SDKException;

    boolean isRefreshAlwaysHitsDBUpdate() throws SDKException;

    void setRefreshAlwaysHitsDBUpdate(boolean alwaysHit) throws SDKException;

    int getRefreshUpdate() throws SDKException;

    void setRefreshUpdate(int time) throws SDKException;

    int getMaxProcessingTimeUpdate() throws SDKException;

    void setMaxProcessingTimeUpdate(int time) throws SDKException;

    boolean isAutomaticDBDisconnectUpdate() throws SDKException;

    void setAutomaticDBDisconnectUpdate(boolean automaticDisc) throws SDKException;

    void commit() throws SDKException;

    /**
     * Read-only counterparts of the Update settings begin here; no setter exists for them.
     */
    String getDirectory() throws SDKException;

    int getMaxThreads() throws SDKException;

    int getMaxIdleTime() throws SDKException;

    /**
     * Metrics with no setter; of these, only the server load is given as a String.
     */
    int getConnections() throws SDKException;

    int getQueuedRequests() throws SDKException;

    int getThreads() throws SDKException;

    int getTotalRequests() throws SDKException;

    int getBytesTransferred() throws SDKException;

    String getServerLoad() throws SDKException;

    int getDBRecordNum() throws SDKException;

    boolean isRefreshAlwaysHitsDB() throws SDKException;

    int getRefresh() throws SDKException;

    int getMaxProcessingTime() throws SDKException;

    boolean isAutomaticDBDisconnect() throws SDKException;
}
