/*
 * Report SDK failure with an error code for errors from the report server or in reaching it, with
 * an optional cause.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure reported by, or in reaching, the report server.
 */
public class ReportSDKServerException extends ReportSDKException
{
    public ReportSDKServerException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Both overloads always throw; this one leaves the cause null, while the other passes an
     * underlying exception through as the cause.
     */
    public static void throwReportSDKServerException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKServerException(errorCode, message, null);
    }

    public static void throwReportSDKServerException(int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKServerException(errorCode, message, cause);
    }
}
