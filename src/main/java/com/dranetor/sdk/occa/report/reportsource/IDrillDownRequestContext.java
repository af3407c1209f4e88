package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request context for a drill-down at a position on a page.
 */
public interface IDrillDownRequestContext extends IRequestContext {
   int getPageNumber();
   int getXPosition();
   int getYPosition();
}
