/*
 * Getter and setter pairs for the options of a prompting request: a report name, its state info, a
 * request options bag and two flags, one of them about on-demand subreports.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Options of a prompting request.
 */
public interface IPromptingRequestInfo {
   boolean getAll();
   boolean getIncludeOndemandSubreport();
   String getReportName();
   IReportStateInfo getReportStateInfo();
   PropertyBag getRequestOptions();
   void setAll(boolean all);
   void setIncludeOndemandSubreport(boolean includeOndemandSubreport);
   void setReportName(String reportName);
   void setReportStateInfo(IReportStateInfo reportStateInfo);
   void setRequestOptions(PropertyBag requestOptions);
}
