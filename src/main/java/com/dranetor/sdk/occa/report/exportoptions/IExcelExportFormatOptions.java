package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;

/**
 * Options of the Excel export: a constant column width, or the area that column widths follow.
 */
public interface IExcelExportFormatOptions
{
	int getBaseAreaGroupNumber();
	AreaSectionKind getBaseAreaType();
	int getConstantColWidth();
	boolean getUseConstantColWidth();
}
