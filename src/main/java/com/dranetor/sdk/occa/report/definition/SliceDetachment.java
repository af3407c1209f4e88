package com.dranetor.sdk.occa.report.definition;

/**
 * Slice detachment of a pie chart. Fixed instances, compared by reference.
 */
public final class SliceDetachment
{
	public final static int _defaultDetachment = 0;

	public final static SliceDetachment defaultDetachment = new SliceDetachment(_defaultDetachment);

	private int code = 0;

	private SliceDetachment(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static SliceDetachment from_int(int src)
	{
		switch (src)
		{
			case _defaultDetachment:
				return defaultDetachment;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static SliceDetachment from_string(String str)
	{
		if (str.equals("DefaultDetachment"))
			return defaultDetachment;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _defaultDetachment:
				return "DefaultDetachment";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
