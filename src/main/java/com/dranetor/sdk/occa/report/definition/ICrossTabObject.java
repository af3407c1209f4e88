package com.dranetor.sdk.occa.report.definition;

/**
 * A cross-tab; the section code tells the section it lies in.
 */
public interface ICrossTabObject extends IReportObject
{
	public int getSectionCode();
}
