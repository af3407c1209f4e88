package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a report definition controller (areas, sections, report objects).
 */
public class ReportDefControllerException extends ReportSDKException
{
    public ReportDefControllerException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void throwReportDefControllerException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportDefControllerException(errorCode, message, null);
    }
}
