/*
 * Report SDK failure with an error code, raised when a parameter field current value is rejected.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A parameter field current value that is not valid.
 */
public class ReportSDKInvalidParameterFieldCurrentValueException extends ReportSDKException
{
    public ReportSDKInvalidParameterFieldCurrentValueException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws with a null cause; callers see it through the ReportSDKException throws
     * clause.
     */
    public static void throwInvalidParameterFieldCurrentValueException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKInvalidParameterFieldCurrentValueException(errorCode, message, null);
    }
}
