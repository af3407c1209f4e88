package com.dranetor.sdk.occa.report.definition;

/**
 * What a chart summarizes: each detail record or each group. Fixed instances, compared by reference.
 */
public final class ChartType
{
	public final static int _detail = 0;
	public final static int _group = 1;

	public final static ChartType detail = new ChartType(_detail);
	public final static ChartType group = new ChartType(_group);

	private int code = 0;

	private ChartType(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ChartType from_int(int src)
	{
		switch (src)
		{
			case _detail:
				return detail;
			case _group:
				return group;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ChartType from_string(String str)
	{
		if (str.equals("Detail"))
			return detail;
		if (str.equals("Group"))
			return group;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _detail:
				return "Detail";
			case _group:
				return "Group";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
