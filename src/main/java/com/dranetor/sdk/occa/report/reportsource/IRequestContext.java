package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request context with an optional subreport context and a totaller node ID.
 */
public interface IRequestContext extends IRequestContextBase {
   ISubreportRequestContext getSubreportRequestContext();
   ITotallerNodeID getTotallerNodeID();
   void setSubreportRequestContext(ISubreportRequestContext subreportRequestContext);
   void setTotallerNodeID(ITotallerNodeID totallerNodeID);
}
