package com.dranetor.sdk.occa.report.reportsource;

/**
 * Rendered page size of a report and its state.
 */
public interface IReportInfo {
   int getPageHeight();
   int getPageWidth();
   IReportStateInfo getReportStateInfo();
   void setPageHeight(int pageHeight);
   void setPageWidth(int pageWidth);
   void setReportStateInfo(IReportStateInfo reportStateInfo);
}
