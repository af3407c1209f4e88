package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * A failure of prompting. Nothing reads its error code back, so it is not kept.
 */
public class PromptingException extends ReportSDKExceptionBase
{
    public PromptingException(int errorCode, String message, Throwable cause)
    {
        super(message, cause);
    }

    public static void throwPromptingException(int errorCode, String message) throws PromptingException
    {
        throw new PromptingException(errorCode, message, null);
    }

    public static void throwPromptingException(int errorCode, String message, Throwable cause) throws PromptingException
    {
        throw new PromptingException(errorCode, message, cause);
    }
}
