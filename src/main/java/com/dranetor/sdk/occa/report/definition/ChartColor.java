package com.dranetor.sdk.occa.report.definition;

/**
 * Color mode of a chart. Fixed instances, compared by reference.
 */
public final class ChartColor
{
	public final static int _defaultColor = 0;

	public final static ChartColor defaultColor = new ChartColor(_defaultColor);

	private int code = 0;

	private ChartColor(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ChartColor from_int(int src)
	{
		switch (src)
		{
			case _defaultColor:
				return defaultColor;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ChartColor from_string(String str)
	{
		if (str.equals("DefaultColor"))
			return defaultColor;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultColor:
				return "DefaultColor";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
