package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

/**
 * Where a record was found: page and section number, group path, and whether the match was full.
 * Nothing reads these back, so they are not kept.
 */
public class DestinationPageInfo {

   public DestinationPageInfo(int pageNumber, int sectionNumber, IGroupPath groupPath, boolean fullMatch) {
   }
}
