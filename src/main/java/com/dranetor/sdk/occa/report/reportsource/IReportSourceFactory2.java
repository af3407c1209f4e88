package com.dranetor.sdk.occa.report.reportsource;

/**
 * A factory of report sources for report objects. The code calls none of its factory methods through
 * this type.
 */
public interface IReportSourceFactory2 {
}
