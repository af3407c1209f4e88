package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Options of the export formats that have pages: the page range to export (0 for no bound).
 */
public interface IPageBasedExportFormatOptions
{
	int getEndPageNumber();
	int getStartPageNumber();
}
