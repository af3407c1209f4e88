package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Options of the editable RTF export.
 */
public class EditableRTFExportFormatOptions extends PageBasedExportFormatOptions
{
	public EditableRTFExportFormatOptions()
	{
	}
}
