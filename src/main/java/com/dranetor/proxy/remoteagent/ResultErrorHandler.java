/*
 * Converts a result's code into a thrown ReportSDKException subclass: it looks up a localized
 * message for the code and picks the subclass from fixed lists of codes.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSortException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSummaryFieldException;

import java.util.Locale;

/**
 * Turns a failed result into the ReportSDKException that its code maps to.
 */
public final class ResultErrorHandler
{
    /**
     * Codes that belong to one kind of error raise that kind; any other code is a server error.
     */
    public static void throwError(ResultInfo resultInfo, Locale locale) throws ReportSDKException
    {
        int code = resultInfo.getResultCode();
        // The message is looked up once, before the switch, so every branch throws with this same
        // text and a null cause.
        String message = ErrorMessages.getMessage(code, locale);
        // Each case group throws, so the method never returns normally; for example, -2147213303
        // raises ReportSDKParameterFieldException.
        switch (code)
        {
            case -2147215358: case -2147215351: case -2147215350: case -2147215349:
            case -2147215348: case -2147215347: case -2147215345:
                throw new ReportSDKClientDocException(code, message, null);
            case -2147217383: case -2147213302:
                throw new ReportSDKFormulaFieldException(code, message, null);
            case -2147213303:
                throw new ReportSDKParameterFieldException(code, message, null);
            case -2147213304:
                throw new ReportSDKSummaryFieldException(code, message, null);
            case -2147213309: case -2147213305: case -2147213300:
                throw new ReportSDKSortException(code, message, null);
            // Every unlisted code lands here, including a zero or positive one, so a succeeded
            // result passed in still raises ReportSDKServerException.
            default:
                throw new ReportSDKServerException(code, message, null);
        }
    }
}
