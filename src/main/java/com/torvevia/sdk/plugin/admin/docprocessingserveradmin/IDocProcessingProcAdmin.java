package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings ("Update" accessors) and metrics of a document processing server; commit sends changed settings to the server.
 */
public interface IDocProcessingProcAdmin
{
    void commit() throws SDKException;

    String getDirectoryUpdate() throws SDKException;

    void setDirectoryUpdate(String directory) throws SDKException;

    int getMaxIdleTime() throws SDKException;
}
