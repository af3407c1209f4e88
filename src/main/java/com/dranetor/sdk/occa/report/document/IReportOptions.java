package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.definition.ReportStyle;

/**
 * Options of a report document: rowset limits, initial report part and report style.
 */
public interface IReportOptions {
   boolean getEnableSelectDistinctRecords();
   String getInitialDataContext();
   String getInitialReportPartName();
   int getMaxNumOfRecords();
   int getNumOfBrowsingRecords();
   int getNumOfCachedBatches();
   ReportStyle getReportStyle();
   int getRowsetBatchSize();
}
