package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.SortDirection;

/**
 * One interactive sort entry: group number, sort field name and direction.
 */
public interface ISortInfo {
   void copyTo(Object copyTo, boolean deep);
   int getGroupNumber();
   SortDirection getSortDirection();
   String getSortFieldName();
   void setGroupNumber(int groupNumber);
   void setSortDirection(SortDirection sortDirection);
   void setSortFieldName(String sortFieldName);
}
