package com.dranetor.sdk.occa.report.definition;

/**
 * Layout of a chart legend. Fixed instances, compared by reference.
 */
public final class LegendLayout
{
	public final static int _defaultLayout = 0;

	public final static LegendLayout defaultLayout = new LegendLayout(_defaultLayout);

	private int code = 0;

	private LegendLayout(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static LegendLayout from_int(int src)
	{
		switch (src)
		{
			case _defaultLayout:
				return defaultLayout;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static LegendLayout from_string(String str)
	{
		if (str.equals("DefaultLayout"))
			return defaultLayout;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultLayout:
				return "DefaultLayout";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
