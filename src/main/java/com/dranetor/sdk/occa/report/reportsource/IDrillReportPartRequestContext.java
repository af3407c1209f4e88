package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request context for a drill-down at an offset in a report part.
 */
public interface IDrillReportPartRequestContext extends IReportPartRequestContext {
   int getXOffset();
   int getYOffset();
}
