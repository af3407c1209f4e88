/*
 * Report SDK failure with an error code for group operations.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a group operation.
 */
public class ReportSDKGroupException extends ReportSDKException
{
    public ReportSDKGroupException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws, leaving the cause null; the void return lets it stand as a statement.
     */
    public static void throwReportSDKGroupException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKGroupException(errorCode, message, null);
    }
}
