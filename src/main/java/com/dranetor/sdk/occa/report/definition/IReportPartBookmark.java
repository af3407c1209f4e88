package com.dranetor.sdk.occa.report.definition;

/**
 * Points a report object at a report part.
 */
public interface IReportPartBookmark
{
	public IReportPartID getReportPartID();

	public String getReportURI();
}
