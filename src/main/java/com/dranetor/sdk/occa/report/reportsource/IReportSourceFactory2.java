package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Creates a report source for a report object.
 */
public interface IReportSourceFactory2 {
   Object createReportSource(Object reportObject, Locale locale) throws ReportSDKException;
}
