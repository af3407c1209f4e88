package com.dranetor.sdk.occa.report.definition;

/**
 * Style applied to the whole report. Fixed instances, compared by reference.
 */
public final class ReportStyle
{
	public final static int _none = 0;

	public final static ReportStyle none = new ReportStyle(_none);

	private int code = 0;

	private ReportStyle(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ReportStyle from_int(int src)
	{
		switch (src)
		{
			case _none:
				return none;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ReportStyle from_string(String str)
	{
		if (str.equals("None"))
			return none;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _none:
				return "None";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
