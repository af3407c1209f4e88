package com.dranetor.sdk.occa.report.definition;

/**
 * Marker shape of a chart. Fixed instances, compared by reference.
 */
public final class MarkerShape
{
	public final static int _defaultShape = 0;

	public final static MarkerShape defaultShape = new MarkerShape(_defaultShape);

	private int code = 0;

	private MarkerShape(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static MarkerShape from_int(int src)
	{
		switch (src)
		{
			case _defaultShape:
				return defaultShape;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static MarkerShape from_string(String str)
	{
		if (str.equals("DefaultShape"))
			return defaultShape;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultShape:
				return "DefaultShape";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
