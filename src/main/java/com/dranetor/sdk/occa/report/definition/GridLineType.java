package com.dranetor.sdk.occa.report.definition;

/**
 * Grid lines of a chart axis. Fixed instances, compared by reference.
 */
public final class GridLineType
{
	public final static int _defaultForGroupAxis = 0;
	public final static int _defaultForValueAxis = 1;

	public final static GridLineType defaultForGroupAxis = new GridLineType(_defaultForGroupAxis);
	public final static GridLineType defaultForValueAxis = new GridLineType(_defaultForValueAxis);

	private int code = 0;

	private GridLineType(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static GridLineType from_int(int src)
	{
		switch (src)
		{
			case _defaultForGroupAxis:
				return defaultForGroupAxis;
			case _defaultForValueAxis:
				return defaultForValueAxis;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static GridLineType from_string(String str)
	{
		if (str.equals("DefaultForGroupAxis"))
			return defaultForGroupAxis;
		if (str.equals("DefaultForValueAxis"))
			return defaultForValueAxis;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultForGroupAxis:
				return "DefaultForGroupAxis";
			case _defaultForValueAxis:
				return "DefaultForValueAxis";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
