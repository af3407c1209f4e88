/*
 * Checked report SDK failure for client document operations, carrying an error code, a message and
 * an optional cause.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a client document operation.
 */
public class ReportSDKClientDocException extends ReportSDKException
{
    public ReportSDKClientDocException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws; the void return lets callers write it as a statement, and this overload
     * leaves the cause null.
     */
    public static void throwReportSDKClientDocException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKClientDocException(errorCode, message, null);
    }

    public static void throwReportSDKClientDocException(int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKClientDocException(errorCode, message, cause);
    }
}
