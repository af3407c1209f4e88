package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Common part of request contexts: the report state and the client capability bag.
 */
public interface IRequestContextBase {
   PropertyBag getClientCapability();
   IReportStateInfo getReportStateInfo();
   void setClientCapability(PropertyBag clientCapability);
   void setReportStateInfo(IReportStateInfo reportStateInfo);
}
