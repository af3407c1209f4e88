/*
 * Report SDK failure with an error code for summary field operations.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a summary field operation.
 */
public class ReportSDKSummaryFieldException extends ReportSDKException
{
    public ReportSDKSummaryFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws, without a cause; callers declare ReportSDKException to cover it.
     */
    public static void throwReportSDKSummaryFieldException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKSummaryFieldException(errorCode, message, null);
    }
}
