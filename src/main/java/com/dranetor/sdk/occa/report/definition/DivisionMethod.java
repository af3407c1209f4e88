package com.dranetor.sdk.occa.report.definition;

/**
 * How a chart axis is divided. Fixed instances, compared by reference.
 */
public final class DivisionMethod
{
	public final static int _defaultMethod = 0;

	public final static DivisionMethod defaultMethod = new DivisionMethod(_defaultMethod);

	private int code = 0;

	private DivisionMethod(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static DivisionMethod from_int(int src)
	{
		switch (src)
		{
			case _defaultMethod:
				return defaultMethod;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static DivisionMethod from_string(String str)
	{
		if (str.equals("DefaultMethod"))
			return defaultMethod;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultMethod:
				return "DefaultMethod";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
