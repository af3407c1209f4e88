package com.dranetor.sdk.occa.report.reportsource;

/**
 * Location of a subreport in its containing report.
 */
public interface ISubreportRequestContext {
   int getPageNumber();
   String getSubreportName();
   ITotallerNodeID getTotallerNodeID();
   int getXOffset();
   int getYOffset();
}
