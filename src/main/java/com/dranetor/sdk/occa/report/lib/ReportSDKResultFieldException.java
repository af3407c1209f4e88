/*
 * Report SDK failure with an error code for result field operations.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a result field operation.
 */
public class ReportSDKResultFieldException extends ReportSDKException
{
    public ReportSDKResultFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws, attaching no cause; declared void so callers can use it as a statement.
     */
    public static void throwReportSDKResultFieldException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKResultFieldException(errorCode, message, null);
    }
}
