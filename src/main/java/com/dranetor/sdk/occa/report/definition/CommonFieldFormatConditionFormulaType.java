package com.dranetor.sdk.occa.report.definition;

/**
 * Key of a CommonFieldFormatConditionFormulas entry. Fixed instances, compared by reference.
 */
public final class CommonFieldFormatConditionFormulaType
{
	private int code = 0;

	private CommonFieldFormatConditionFormulaType(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static CommonFieldFormatConditionFormulaType from_int(int src)
	{
		throw new java.lang.IndexOutOfBoundsException();
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static CommonFieldFormatConditionFormulaType from_string(String str)
	{
		return null;
	}

	public String toString()
	{
		return null;
	}

	public int value()
	{
		return this.code;
	}
}
