package com.dranetor.sdk.occa.report.definition;

/**
 * Format of a time value.
 */
public interface ITimeFieldFormat
{
	public void setAMString(String amString);

	public void setPMString(String pmString);
}
