package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request context for export information of an export format.
 */
public interface IGetExportInfoRequestContext extends IRequestContext {
   String getExportFormatName();
   String getExportInfoType();
}
