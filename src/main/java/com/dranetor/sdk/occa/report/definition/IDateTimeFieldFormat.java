package com.dranetor.sdk.occa.report.definition;

/**
 * Format of a date-time value.
 */
public interface IDateTimeFieldFormat
{
	public void setDateTimeOrder(DateTimeOrder dateTimeOrder);
}
