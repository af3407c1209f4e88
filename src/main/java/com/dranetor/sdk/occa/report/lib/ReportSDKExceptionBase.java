package com.dranetor.sdk.occa.report.lib;

/**
 * Base of the report SDK's checked exceptions.
 */
public class ReportSDKExceptionBase extends Exception
{
    public ReportSDKExceptionBase(String message, Throwable cause)
    {
        super(message, cause);
    }
}
