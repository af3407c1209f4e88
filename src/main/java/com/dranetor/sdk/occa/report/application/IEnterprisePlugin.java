package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Gives documents the server-side identity of enterprise objects: the URI of a folder or report
 * object and the CUID of a business view.
 */
public interface IEnterprisePlugin
{
    public String getObjectURI(Object object, Locale locale) throws ReportSDKException;

    public String getBusinessViewCuid(Object businessView, Locale locale) throws ReportSDKException;
}
