package com.dranetor.sdk.occa.report.definition;

/**
 * Position of a chart legend. Fixed instances, compared by reference.
 */
public final class LegendPosition
{
	public final static int _defaultPosition = 0;

	public final static LegendPosition defaultPosition = new LegendPosition(_defaultPosition);

	private int code = 0;

	private LegendPosition(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static LegendPosition from_int(int src)
	{
		switch (src)
		{
			case _defaultPosition:
				return defaultPosition;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static LegendPosition from_string(String str)
	{
		if (str.equals("DefaultPosition"))
			return defaultPosition;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultPosition:
				return "DefaultPosition";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
