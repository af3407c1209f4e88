package com.dranetor.sdk.occa.report.definition;

/**
 * Reading order of a paragraph. Fixed instances, compared by reference.
 */
public final class ReadingOrder
{
	public final static int _leftToRight = 0;

	public final static ReadingOrder leftToRight = new ReadingOrder(_leftToRight);

	private int code = 0;

	private ReadingOrder(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static ReadingOrder from_int(int src)
	{
		switch (src)
		{
			case _leftToRight:
				return leftToRight;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static ReadingOrder from_string(String str)
	{
		if (str.equals("LeftToRight"))
			return leftToRight;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _leftToRight:
				return "LeftToRight";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
