package com.dranetor.sdk.occa.report.definition;

/**
 * A report object showing a subreport.
 */
public interface ISubreportObject extends IReportObject
{
	public String getSubreportName();
}
