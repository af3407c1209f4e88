package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

/**
 * Request context that carries a set of report part IDs.
 */
public interface IReportPartRequestContextBase extends IRequestContextBase {
   ReportPartIDs getReportPartIDs();
   void setReportPartIDs(ReportPartIDs reportPartIDs);
}
