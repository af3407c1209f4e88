/*
 * A type-safe enum of line styles with three shared instances, whose codes are 0, 3 and 4.
 * from_int maps a code to its instance, value returns the code, and toString returns the name.
 * Unlike the chart enums, it has no from_string.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Line style of a border or drawing object; ReportObjectController checks value(). Fixed instances, compared by reference.
 */
public final class LineStyle
{
	/**
	 * The codes are not contiguous: 1 and 2 have no instance, so from_int(1) throws
	 * IndexOutOfBoundsException.
	 */
	public final static int _noLine = 0;
	public final static int _dashedLine = 3;
	public final static int _dottedLine = 4;

	public final static LineStyle noLine = new LineStyle(_noLine);
	public final static LineStyle dashedLine = new LineStyle(_dashedLine);
	public final static LineStyle dottedLine = new LineStyle(_dottedLine);

	private int code = 0;

	private LineStyle(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static LineStyle from_int(int src)
	{
		switch (src)
		{
			case _noLine:
				return noLine;
			case _dashedLine:
				return dashedLine;
			case _dottedLine:
				return dottedLine;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	public String toString()
	{
		switch (this.code)
		{
			case _noLine:
				return "NoLine";
			case _dashedLine:
				return "DashedLine";
			case _dottedLine:
				return "DottedLine";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
