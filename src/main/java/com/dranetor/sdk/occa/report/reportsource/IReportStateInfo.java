/*
 * Getter and setter pairs for the state sent with each request: record, group and view-time
 * selection formulas as strings, parameter fields, database logon infos, interactive sorts as a
 * SortInfos list, and a flag about client caching.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;

/**
 * Per-request report state: selection formulas, parameter fields, logon infos, interactive sorts
 * and the client caching flag.
 */
public interface IReportStateInfo {
   boolean getClientSupportsCaching();
   ConnectionInfos getDatabaseLogOnInfos();
   String getGroupSelectionFormula();
   /**
    * SortInfos is the XML-serializable list whose entries are read back as ISortInfo.
    */
   SortInfos getInteractiveSortInfos();
   Fields getParameterFields();
   String getSelectionFormula();
   String getViewTimeSelectionFormula();
   void setClientSupportsCaching(boolean clientSupportsCaching);
   void setDatabaseLogOnInfos(ConnectionInfos databaseLogOnInfos);
   void setGroupSelectionFormula(String groupSelectionFormula);
   void setInteractiveSortInfos(SortInfos interactiveSortInfos);
   void setParameterFields(Fields parameterFields);
   void setSelectionFormula(String selectionFormula);
   void setViewTimeSelectionFormula(String viewTimeSelectionFormula);
}
