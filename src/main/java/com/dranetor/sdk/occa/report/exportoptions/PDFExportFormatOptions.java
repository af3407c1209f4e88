package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Options of the PDF export.
 */
public class PDFExportFormatOptions extends PageBasedExportFormatOptions
{
	public PDFExportFormatOptions()
	{
	}
}
