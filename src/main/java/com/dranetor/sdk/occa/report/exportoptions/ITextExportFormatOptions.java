package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Options of the text export formats: lines per page and characters per inch.
 */
public interface ITextExportFormatOptions
{
	int getCharactersPerInch();
	int getLinesPerPage();
	void setCharactersPerInch(int chars);
	void setLinesPerPage(int lines);
}
