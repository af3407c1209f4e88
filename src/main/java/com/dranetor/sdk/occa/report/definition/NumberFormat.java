package com.dranetor.sdk.occa.report.definition;

/**
 * Number format of a chart axis or data value. Fixed instances, compared by reference.
 */
public final class NumberFormat
{
	public final static int _defaultFormat = 0;

	public final static NumberFormat defaultFormat = new NumberFormat(_defaultFormat);

	private int code = 0;

	private NumberFormat(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static NumberFormat from_int(int src)
	{
		switch (src)
		{
			case _defaultFormat:
				return defaultFormat;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static NumberFormat from_string(String str)
	{
		if (str.equals("DefaultFormat"))
			return defaultFormat;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultFormat:
				return "DefaultFormat";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
