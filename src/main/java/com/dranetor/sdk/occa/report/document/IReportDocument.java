/*
 * Adds the parts of a report document to the remote-ID and UID contract: database, data
 * definition, report definition, report options, summary info, name, option bits and timestamp.
 * Most parts have both a getter and a setter here. The version numbers can only be set through
 * this interface, and print options cannot be reached through it at all.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Date;

/**
 * A report document: its database, data definition, report definition, options and summary.
 */
public interface IReportDocument extends IDocument {
   IDataDefinition getDataDefinition();
   IDatabase getDatabase();
   String getName();
   int getOptions();
   IReportDefinition getReportDefinition();
   IReportOptions getReportOptions();
   ISummaryInfo getSummaryInfo();
   Date getTimestamp();
   void setDataDefinition(IDataDefinition dataDefinition);
   void setDatabase(IDatabase database);
   void setMajorVersion(int majorVersion);
   void setMinorVersion(int minorVersion);
   void setName(String name);
   void setOptions(int options);
   void setReportDefinition(IReportDefinition reportDefinition);
   void setReportOptions(IReportOptions reportOptions);
   void setSummaryInfo(ISummaryInfo summaryInfo);
   void setUID(PropertyBag uid);
}
