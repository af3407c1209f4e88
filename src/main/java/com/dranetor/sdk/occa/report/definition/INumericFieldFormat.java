/*
 * A number format whose decimal count and rounding can be read, and whose rounding and currency,
 * decimal and thousand symbols can be set.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Format of a number value.
 */
public interface INumericFieldFormat
{
	public int getNDecimalPlaces();

	public RoundingType getRoundingFormat();

	public void setCurrencySymbol(String currencySymbol);

	public void setDecimalSymbol(String decimalSymbol);

	public void setRoundingFormat(RoundingType roundingFormat);

	public void setThousandSymbol(String thousandSymbol);
}
