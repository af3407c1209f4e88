/*
 * Report SDK failure with an error code for formula field operations.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * A failure of a formula field operation.
 */
public class ReportSDKFormulaFieldException extends ReportSDKException
{
    public ReportSDKFormulaFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Always throws, with no cause attached; declared void so it can stand as a statement.
     */
    public static void throwReportSDKFormulaFieldException(int errorCode, String message) throws ReportSDKException
    {
        throw new ReportSDKFormulaFieldException(errorCode, message, null);
    }
}
