package com.dranetor.sdk.occa.report.application;

/**
 * Client document of a subreport, reached through its parent report's client document.
 */
public interface ISubreportClientDocument
{
    DatabaseController getDatabaseController() throws com.dranetor.sdk.occa.report.lib.ReportSDKException;
}
