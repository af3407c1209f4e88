package com.dranetor.sdk.occa.report.exportoptions;

/**
 * What to export to: the format and the options of that format.
 */
public interface IExportOptions
{
	ReportExportFormat getExportFormatType();
	Object getFormatOptions();
}
