package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Report source that also keeps a state and maps a record to its page.
 */
public interface IAdvancedReportSource {
   void loadState(String state);
   DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int recordNumber, IGroupPath pageGroupPath, String name) throws ReportSDKException;
   String saveState();
}
