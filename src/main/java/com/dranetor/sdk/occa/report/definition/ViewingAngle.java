package com.dranetor.sdk.occa.report.definition;

/**
 * Viewing angle of a chart. Fixed instances, compared by reference.
 */
public final class ViewingAngle
{
	public final static int _defaultAngle = 0;

	public final static ViewingAngle defaultAngle = new ViewingAngle(_defaultAngle);

	private int code = 0;

	private ViewingAngle(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ViewingAngle from_int(int src)
	{
		switch (src)
		{
			case _defaultAngle:
				return defaultAngle;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ViewingAngle from_string(String str)
	{
		if (str.equals("DefaultAngle"))
			return defaultAngle;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultAngle:
				return "DefaultAngle";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
