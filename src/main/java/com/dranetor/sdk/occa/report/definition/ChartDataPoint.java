package com.dranetor.sdk.occa.report.definition;

/**
 * What a chart shows at its data points. Fixed instances, compared by reference.
 */
public final class ChartDataPoint
{
	public final static int _defaultDataPoint = 0;

	public final static ChartDataPoint defaultDataPoint = new ChartDataPoint(_defaultDataPoint);

	private int code = 0;

	private ChartDataPoint(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ChartDataPoint from_int(int src)
	{
		switch (src)
		{
			case _defaultDataPoint:
				return defaultDataPoint;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ChartDataPoint from_string(String str)
	{
		if (str.equals("DefaultDataPoint"))
			return defaultDataPoint;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultDataPoint:
				return "DefaultDataPoint";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
