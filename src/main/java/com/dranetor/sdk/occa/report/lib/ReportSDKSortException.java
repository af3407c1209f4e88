/*
 * Report SDK failure with an error code for sort operations.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a sort operation.
 */
public class ReportSDKSortException extends ReportSDKException
{
    public ReportSDKSortException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws, with a null cause; declared void so it reads as a statement.
     */
    public static void throwReportSDKSortException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKSortException(errorCode, message, null);
    }
}
