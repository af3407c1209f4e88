package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A service that ReportAppSession.createService binds to the session.
 */
public interface IReportAppService
{
    public void initialize(ReportAppSession session) throws ReportSDKException;
}
