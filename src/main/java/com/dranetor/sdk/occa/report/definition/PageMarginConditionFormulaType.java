/*
 * Closed set of four page margin keys, top, bottom, left and right, each a singleton holding an
 * int code from 0 to 3 and a name. from_int and value convert to and from the code, and
 * from_string and toString convert to and from the name, so every constant round-trips both ways
 * and can be compared by identity.
 */
package com.dranetor.sdk.occa.report.definition;

public final class PageMarginConditionFormulaType
{
	public final static int _top = 0;
	public final static int _bottom = 1;
	public final static int _left = 2;
	public final static int _right = 3;

	public final static PageMarginConditionFormulaType top = new PageMarginConditionFormulaType(
			_top);
	public final static PageMarginConditionFormulaType bottom = new PageMarginConditionFormulaType(
			_bottom);
	public final static PageMarginConditionFormulaType left = new PageMarginConditionFormulaType(
			_left);
	public final static PageMarginConditionFormulaType right = new PageMarginConditionFormulaType(
			_right);

	private int code = 0;

	private final static String topName = "Top";
	private final static String bottomName = "Bottom";
	private final static String leftName = "Left";
	private final static String rightName = "Right";

	private PageMarginConditionFormulaType(int code)
	{
		this.code = code;
	}

	/**
	 * Codes outside 0 to 3 throw IndexOutOfBoundsException; for example, 2 returns left.
	 */
	public final static PageMarginConditionFormulaType from_int(int src)
	{
		switch (src)
		{
			case _top:
				return top;
			case _bottom:
				return bottom;
			case _left:
				return left;
			case _right:
				return right;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Matching is exact and case-sensitive. An unknown name returns null, and a null argument
	 * throws NullPointerException from equals.
	 */
	public final static PageMarginConditionFormulaType from_string(String str)
	{
		if (str.equals(topName))
		{
			return top;
		}
		else if (str.equals(bottomName))
		{
			return bottom;
		}
		else if (str.equals(leftName))
		{
			return left;
		}
		else if (str.equals(rightName))
		{
			return right;
		}
		else
		{
			return null;
		}
	}

	public String toString()
	{
		String name = null;

		switch (this.code)
		{
			case _top:
				name = topName;
				break;
			case _bottom:
				name = bottomName;
				break;
			case _left:
				name = leftName;
				break;
			case _right:
				name = rightName;
				break;
			default:
				break;
		}

		return name;
	}

	public int value()
	{
		return this.code;
	}
}
