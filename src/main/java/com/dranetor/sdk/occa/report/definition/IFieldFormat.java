package com.dranetor.sdk.occa.report.definition;

/**
 * Value formats of a field object.
 */
public interface IFieldFormat
{
	public IDateTimeFieldFormat getDateTimeFormat();

	public INumericFieldFormat getNumericFormat();

	public ITimeFieldFormat getTimeFormat();
}
