package com.dranetor.sdk.occa.report.exportoptions;

/**
 * Options of the RTF and Word exports.
 */
public class RTFWordExportFormatOptions extends PageBasedExportFormatOptions
{
	public RTFWordExportFormatOptions()
	{
	}
}
