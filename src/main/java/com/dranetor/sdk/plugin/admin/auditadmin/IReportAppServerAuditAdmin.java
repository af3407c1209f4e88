package com.dranetor.sdk.plugin.admin.auditadmin;

/**
 * The audit switches of a report application server: whether opening, saving and creating a
 * report is audited, on success and on failure; commit sends the changes to the server.
 */
public interface IReportAppServerAuditAdmin
{
}
