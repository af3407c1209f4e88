/*
 * Maps the integer codes 0 through 11 to twelve shared RoundingType instances and to their names,
 * in both directions. Each code has one instance, built when the class loads. from_int and
 * from_string hand back that same object, so callers can compare values with ==. value and
 * toString return the code and the name, so from_int(x.value()) and from_string(x.toString()) both
 * give back x for every instance.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Rounding of a number; code 11 minus n rounds to n decimal places. Fixed instances, compared by reference.
 */
public final class RoundingType
{
	/**
	 * Code 0 stands outside the decimal-place rule and means no rounding at all. Codes 1 through
	 * 11 count the places down, so 1 keeps ten places and 11 keeps none.
	 */
	public final static int _noRounding = 0;
	public final static int _roundToTenBillionth = 1;
	public final static int _roundToBillionth = 2;
	public final static int _roundToHundredMillionth = 3;
	public final static int _roundToTenMillionth = 4;
	public final static int _roundToMillionth = 5;
	public final static int _roundToHundredThousandth = 6;
	public final static int _roundToTenThousandth = 7;
	public final static int _roundToThousandth = 8;
	/**
	 * Worked example: 11 minus 9 gives 2 decimal places, so 3.14159 under this code becomes 3.14.
	 */
	public final static int _roundToHundredth = 9;
	public final static int _roundToTenth = 10;
	public final static int _roundToUnit = 11;

	/**
	 * These are the only instances, because the constructor is private, so comparing references is
	 * the same as comparing codes.
	 */
	public final static RoundingType noRounding = new RoundingType(_noRounding);
	public final static RoundingType roundToTenBillionth = new RoundingType(_roundToTenBillionth);
	public final static RoundingType roundToBillionth = new RoundingType(_roundToBillionth);
	public final static RoundingType roundToHundredMillionth = new RoundingType(_roundToHundredMillionth);
	public final static RoundingType roundToTenMillionth = new RoundingType(_roundToTenMillionth);
	public final static RoundingType roundToMillionth = new RoundingType(_roundToMillionth);
	public final static RoundingType roundToHundredThousandth = new RoundingType(_roundToHundredThousandth);
	public final static RoundingType roundToTenThousandth = new RoundingType(_roundToTenThousandth);
	public final static RoundingType roundToThousandth = new RoundingType(_roundToThousandth);
	public final static RoundingType roundToHundredth = new RoundingType(_roundToHundredth);
	public final static RoundingType roundToTenth = new RoundingType(_roundToTenth);
	public final static RoundingType roundToUnit = new RoundingType(_roundToUnit);

	/**
	 * Set once by the private constructor and never changed; value() and both switches read it.
	 */
	private int code = 0;

	private RoundingType(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static RoundingType from_int(int src)
	{
		// Each case returns the shared constant, not a new object, which keeps == comparisons
		// valid. For example, from_int(9) gives roundToHundredth, while from_int(12) or
		// from_int(-1) reaches default and throws.
		switch (src)
		{
			case _noRounding:
				return noRounding;
			case _roundToTenBillionth:
				return roundToTenBillionth;
			case _roundToBillionth:
				return roundToBillionth;
			case _roundToHundredMillionth:
				return roundToHundredMillionth;
			case _roundToTenMillionth:
				return roundToTenMillionth;
			case _roundToMillionth:
				return roundToMillionth;
			case _roundToHundredThousandth:
				return roundToHundredThousandth;
			case _roundToTenThousandth:
				return roundToTenThousandth;
			case _roundToThousandth:
				return roundToThousandth;
			case _roundToHundredth:
				return roundToHundredth;
			case _roundToTenth:
				return roundToTenth;
			case _roundToUnit:
				return roundToUnit;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static RoundingType from_string(String str)
	{
		// A null argument throws NullPointerException from equals. Letter case must match exactly:
		// "roundToTenth" returns null. Unknown text does not throw as from_int does, so callers
		// must check the result for null.
		if (str.equals("NoRounding"))
			return noRounding;
		if (str.equals("RoundToTenBillionth"))
			return roundToTenBillionth;
		if (str.equals("RoundToBillionth"))
			return roundToBillionth;
		if (str.equals("RoundToHundredMillionth"))
			return roundToHundredMillionth;
		if (str.equals("RoundToTenMillionth"))
			return roundToTenMillionth;
		if (str.equals("RoundToMillionth"))
			return roundToMillionth;
		if (str.equals("RoundToHundredThousandth"))
			return roundToHundredThousandth;
		if (str.equals("RoundToTenThousandth"))
			return roundToTenThousandth;
		if (str.equals("RoundToThousandth"))
			return roundToThousandth;
		if (str.equals("RoundToHundredth"))
			return roundToHundredth;
		if (str.equals("RoundToTenth"))
			return roundToTenth;
		if (str.equals("RoundToUnit"))
			return roundToUnit;
		return null;
	}

	public String toString()
	{
		// These are the names from_string accepts, so renaming one here means changing the
		// matching string there, or the round trip breaks.
		switch (this.code)
		{
			case _noRounding:
				return "NoRounding";
			case _roundToTenBillionth:
				return "RoundToTenBillionth";
			case _roundToBillionth:
				return "RoundToBillionth";
			case _roundToHundredMillionth:
				return "RoundToHundredMillionth";
			case _roundToTenMillionth:
				return "RoundToTenMillionth";
			case _roundToMillionth:
				return "RoundToMillionth";
			case _roundToHundredThousandth:
				return "RoundToHundredThousandth";
			case _roundToTenThousandth:
				return "RoundToTenThousandth";
			case _roundToThousandth:
				return "RoundToThousandth";
			case _roundToHundredth:
				return "RoundToHundredth";
			case _roundToTenth:
				return "RoundToTenth";
			case _roundToUnit:
				return "RoundToUnit";
			default:
				return null;
		}
	}

	/**
	 * Returns the code, 0 to 11, that from_int accepts back.
	 */
	public int value()
	{
		return this.code;
	}
}
