/*
 * Root of the code-carrying SDK failures: subclasses pass an error code that errorCode returns,
 * and the static helpers build and throw one in a single call.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of the report SDK, with its error code.
 */
public class ReportSDKException extends ReportSDKExceptionBase
{
    /**
     * Fixed at construction; the two-argument constructor keeps it and sets a null cause.
     */
    private final int errorCode;

    public ReportSDKException(int errorCode, String message)
    {
        this(errorCode, message, null);
    }

    public ReportSDKException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int errorCode()
    {
        return errorCode;
    }

    public static void throwReportSDKException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message);
    }

    public static void throwReportSDKException(int errorCode, String message, Throwable cause) throws ReportSDKException
    {
        throw new ReportSDKException(errorCode, message, cause);
    }
}
