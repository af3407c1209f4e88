package com.dranetor.sdk.occa.report.reportsource;

/**
 * Where a report part was found: page, section on that page and drill-down context.
 */
public interface IReportPartNavigationResult {
   ITotallerNodeID getDrillDownContext();
   int getPageNumber();
   int getSectionNumber();
   void setDrillDownContext(ITotallerNodeID drillDownContext);
   void setPageNumber(int pageNumber);
   void setSectionNumber(int sectionNumber);
}
