package com.dranetor.sdk.occa.report.definition;

/**
 * Chart type; ChartStyle.setType switches on value(). Fixed instances, compared by reference.
 */
public final class ChartStyleType
{
	public final static int _bar = 0;

	public final static ChartStyleType bar = new ChartStyleType(_bar);

	private int code = 0;

	private ChartStyleType(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ChartStyleType from_int(int src)
	{
		switch (src)
		{
			case _bar:
				return bar;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ChartStyleType from_string(String str)
	{
		if (str.equals("Bar"))
			return bar;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _bar:
				return "Bar";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
