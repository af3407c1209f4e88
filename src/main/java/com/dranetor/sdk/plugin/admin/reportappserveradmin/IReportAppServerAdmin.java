package com.dranetor.sdk.plugin.admin.reportappserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings and metrics of a report application server; commit sends changed settings to the server.
 */
public interface IReportAppServerAdmin
{
    int getMaxReportJobs() throws SDKException;

    void setMaxReportJobs(int val) throws SDKException;

    int getCurrentDocumentCount() throws SDKException;

    void commit() throws SDKException;
}
