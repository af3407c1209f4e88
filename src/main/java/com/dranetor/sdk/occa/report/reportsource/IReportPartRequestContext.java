package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request for one page of report parts: page number and size, search direction and bookmark.
 */
public interface IReportPartRequestContext extends IReportPartRequestContextBase {
   String getBookmark();
   boolean getIsSearchForward();
   int getPageNumber();
   int getPageSize();
   void setBookmark(String bookmark);
   void setIsSearchForward(boolean isSearchForward);
   void setPageNumber(int pageNumber);
   void setPageSize(int pageSize);
}
