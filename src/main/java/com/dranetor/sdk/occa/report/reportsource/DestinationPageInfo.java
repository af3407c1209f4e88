package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

/**
 * Where a record was found: page and section number, group path, and whether the match was full.
 */
public class DestinationPageInfo {

   private int pageNumber;
   private int sectionNumber;
   private IGroupPath groupPath;
   private boolean fullMatch;

   public DestinationPageInfo(int pageNumber, int sectionNumber, IGroupPath groupPath, boolean fullMatch) {
      this.pageNumber = pageNumber;
      this.sectionNumber = sectionNumber;
      this.groupPath = groupPath;
      this.fullMatch = fullMatch;
   }

   public int getPageNumber() {
      return pageNumber;
   }

   public int getSectionNumber() {
      return sectionNumber;
   }

   public IGroupPath getGroupPath() {
      return groupPath;
   }

   public boolean getFullMatch() {
      return fullMatch;
   }
}
