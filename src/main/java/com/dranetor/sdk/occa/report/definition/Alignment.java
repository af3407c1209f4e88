package com.dranetor.sdk.occa.report.definition;

/**
 * Horizontal alignment of a report object or paragraph. Fixed instances, compared by reference.
 */
public final class Alignment
{
	public final static int _useDefault = 0;
	public final static int _left = 1;

	public final static Alignment useDefault = new Alignment(_useDefault);
	public final static Alignment left = new Alignment(_left);

	private int code = 0;

	private Alignment(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static Alignment from_int(int src)
	{
		switch (src)
		{
			case _useDefault:
				return useDefault;
			case _left:
				return left;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static Alignment from_string(String str)
	{
		if (str.equals("UseDefault"))
			return useDefault;
		if (str.equals("Left"))
			return left;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _useDefault:
				return "UseDefault";
			case _left:
				return "Left";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
