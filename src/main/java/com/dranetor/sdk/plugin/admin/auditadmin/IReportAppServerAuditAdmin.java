package com.dranetor.sdk.plugin.admin.auditadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The audit switches of a report application server: whether opening, saving and creating a
 * report is audited, on success and on failure; commit sends the changes to the server.
 */
public interface IReportAppServerAuditAdmin
{
    boolean isOpenReportSucceeded() throws SDKException;

    void setOpenReportSucceeded(boolean b) throws SDKException;

    boolean isOpenReportFailed() throws SDKException;

    void setOpenReportFailed(boolean b) throws SDKException;

    boolean isSaveReportSucceeded() throws SDKException;

    void setSaveReportSucceeded(boolean b) throws SDKException;

    boolean isSaveReportFailed() throws SDKException;

    void setSaveReportFailed(boolean b) throws SDKException;

    boolean isCreateReportSucceeded() throws SDKException;

    void setCreateReportSucceeded(boolean b) throws SDKException;

    boolean isCreateReportFailed() throws SDKException;

    void setCreateReportFailed(boolean b) throws SDKException;

    void commit() throws SDKException;
}
