/*
 * A plain holder for an export request: the format, an untyped options object for that format, and
 * a flag for using the server's default options. Nothing here ties the options object to the
 * format.
 */
package com.dranetor.sdk.occa.report.exportoptions;

/**
 * The export format, its options, and whether the server should use its default export options.
 */
public class ExportOptions implements IExportOptions
{
	private ReportExportFormat exportFormatType = null;
	/**
	 * Typed as Object, so nothing here checks which options class is stored.
	 */
	private Object formatOptions = null;
	private boolean useDefault = false;

	public ExportOptions()
	{
	}

	public ReportExportFormat getExportFormatType()
	{
		return exportFormatType;
	}

	public void setExportFormatType(ReportExportFormat exportFormatType)
	{
		this.exportFormatType = exportFormatType;
	}

	public Object getFormatOptions()
	{
		return formatOptions;
	}

	public void setFormatOptions(Object formatOptions)
	{
		this.formatOptions = formatOptions;
	}

	public boolean getUseDefault()
	{
		return useDefault;
	}

	public void setUseDefault(boolean useDefault)
	{
		this.useDefault = useDefault;
	}
}
