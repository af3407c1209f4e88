package com.dranetor.sdk.occa.report.definition;

/**
 * Text rotation of a report object. Fixed instances, compared by reference.
 */
public final class TextRotationAngle
{
	public final static int _rotate0 = 0;

	public final static TextRotationAngle rotate0 = new TextRotationAngle(_rotate0);

	private int code = 0;

	private TextRotationAngle(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static TextRotationAngle from_int(int src)
	{
		switch (src)
		{
			case _rotate0:
				return rotate0;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static TextRotationAngle from_string(String str)
	{
		if (str.equals("Rotate0"))
			return rotate0;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _rotate0:
				return "Rotate0";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
