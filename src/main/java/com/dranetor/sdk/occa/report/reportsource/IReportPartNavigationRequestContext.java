package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.IReportPartID;

/**
 * Request context naming the report part to navigate to.
 */
public interface IReportPartNavigationRequestContext extends IRequestContextBase {
   IReportPartID getReportPart();
   void setReportPart(IReportPartID reportPart);
}
