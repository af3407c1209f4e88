/*
 * An exception from prompting that carries an integer error code next to its message and optional
 * cause. The static helpers build it and throw it in one call; being declared void, they never
 * return normally.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * A failure of prompting, with its error code.
 */
public class PromptingException extends ReportSDKExceptionBase
{
    private final int errorCode;

    public PromptingException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int errorCode()
    {
        return errorCode;
    }

    public static void throwPromptingException(int errorCode, String message) throws PromptingException
    {
        // This form gives the exception no cause.
        throw new PromptingException(errorCode, message, null);
    }

    public static void throwPromptingException(int errorCode, String message, Throwable cause) throws PromptingException
    {
        throw new PromptingException(errorCode, message, cause);
    }
}
