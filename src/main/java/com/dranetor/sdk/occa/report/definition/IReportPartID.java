package com.dranetor.sdk.occa.report.definition;

/**
 * Names one report part: the object name and its data context.
 */
public interface IReportPartID
{
	public String getDataContext();

	public String getName();
}
