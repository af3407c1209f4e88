package com.dranetor.sdk.occa.report.definition;

/**
 * Which parts of a date-time value are shown. Fixed instances, compared by reference.
 */
public final class DateTimeOrder
{
	public final static int _dateThenTime = 0;
	public final static int _dateOnly = 1;

	public final static DateTimeOrder dateThenTime = new DateTimeOrder(_dateThenTime);
	public final static DateTimeOrder dateOnly = new DateTimeOrder(_dateOnly);

	private int code = 0;

	private DateTimeOrder(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static DateTimeOrder from_int(int src)
	{
		switch (src)
		{
			case _dateThenTime:
				return dateThenTime;
			case _dateOnly:
				return dateOnly;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static DateTimeOrder from_string(String str)
	{
		if (str.equals("DateThenTime"))
			return dateThenTime;
		if (str.equals("DateOnly"))
			return dateOnly;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _dateThenTime:
				return "DateThenTime";
			case _dateOnly:
				return "DateOnly";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
