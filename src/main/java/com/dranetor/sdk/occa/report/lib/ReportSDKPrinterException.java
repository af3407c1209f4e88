/*
 * Report SDK failure with an error code for printing.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of printing.
 */
public class ReportSDKPrinterException extends ReportSDKException
{
    public ReportSDKPrinterException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws; unlike the sibling helpers it declares this subclass and takes a cause
     * argument, which may be null.
     */
    public static void throwReportSDKPrinterException(int errorCode, String message, Throwable cause) throws ReportSDKPrinterException
    {
        throw new ReportSDKPrinterException(errorCode, message, cause);
    }
}
