package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings ("Update" accessors) and metrics of a page server; commit sends changed settings to the server.
 */
public interface IPageServerAdmin
{
    int getMaxThreadsUpdate() throws SDKException;

    void setMaxThreadsUpdate(int num) throws SDKException;

    void commit() throws SDKException;

    int getConnections() throws SDKException;
}
