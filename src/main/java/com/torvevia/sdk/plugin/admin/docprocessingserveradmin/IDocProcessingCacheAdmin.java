package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings ("Update" accessors) and metrics of a document processing cache server; commit sends changed settings to the server.
 */
public interface IDocProcessingCacheAdmin
{
    void commit() throws SDKException;

    int getCacheSizeUpdate() throws SDKException;

    void setCacheSizeUpdate(int cacheSize) throws SDKException;

    double getHitRate() throws SDKException;
}
