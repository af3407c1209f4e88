package com.dranetor.sdk.occa.report.definition;

/**
 * Pie size of a chart. Fixed instances, compared by reference.
 */
public final class PieSize
{
	public final static int _defaultSize = 0;

	public final static PieSize defaultSize = new PieSize(_defaultSize);

	private int code = 0;

	private PieSize(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static PieSize from_int(int src)
	{
		switch (src)
		{
			case _defaultSize:
				return defaultSize;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static PieSize from_string(String str)
	{
		if (str.equals("DefaultSize"))
			return defaultSize;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultSize:
				return "DefaultSize";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
