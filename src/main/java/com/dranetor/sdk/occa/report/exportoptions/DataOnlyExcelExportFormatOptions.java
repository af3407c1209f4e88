package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Options of the data-only Excel export: the same settings as the Excel export.
 */
public class DataOnlyExcelExportFormatOptions extends ExcelExportFormatOptions implements IDataOnlyExcelExportFormatOptions
{
	public DataOnlyExcelExportFormatOptions()
	{
	}
}
