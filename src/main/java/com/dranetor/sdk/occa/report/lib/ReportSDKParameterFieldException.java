/*
 * Report SDK failure with an error code for parameter field operations.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a parameter field operation.
 */
public class ReportSDKParameterFieldException extends ReportSDKException
{
    public ReportSDKParameterFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws, with a null cause; callers only need to declare ReportSDKException.
     */
    public static void throwReportSDKParameterFieldException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKParameterFieldException(errorCode, message, null);
    }
}
