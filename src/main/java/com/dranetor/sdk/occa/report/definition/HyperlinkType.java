/*
 * Defines three kinds of hyperlink as fixed shared instances, each tied to an integer code and a
 * name. from_int and from_string map a code or a name to its shared instance, and value and
 * toString give them back, so instances can be compared with ==.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Kind of hyperlink of a report object. Fixed instances, compared by reference.
 */
public final class HyperlinkType
{
	public final static int _undefined = 0;
	public final static int _websiteFieldValue = 1;
	public final static int _emailFieldValue = 2;

	/**
	 * The private constructor makes these three the only instances.
	 */
	public final static HyperlinkType undefined = new HyperlinkType(_undefined);
	public final static HyperlinkType websiteFieldValue = new HyperlinkType(_websiteFieldValue);
	public final static HyperlinkType emailFieldValue = new HyperlinkType(_emailFieldValue);

	private int code = 0;

	private HyperlinkType(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static HyperlinkType from_int(int src)
	{
		switch (src)
		{
			case _undefined:
				return undefined;
			case _websiteFieldValue:
				return websiteFieldValue;
			case _emailFieldValue:
				return emailFieldValue;
			default:
				// Reached for any code other than 0, 1 or 2.
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	/**
	 * Case-sensitive match on the names toString gives; any other text returns null.
	 */
	public final static HyperlinkType from_string(String str)
	{
		// equals is called on the argument, so a null string throws NullPointerException.
		if (str.equals("Undefined"))
			return undefined;
		if (str.equals("WebsiteFieldValue"))
			return websiteFieldValue;
		if (str.equals("EmailFieldValue"))
			return emailFieldValue;
		return null;
	}

	public String toString()
	{
		switch (this.code)
		{
			case _undefined:
				return "Undefined";
			case _websiteFieldValue:
				return "WebsiteFieldValue";
			case _emailFieldValue:
				return "EmailFieldValue";
			default:
				// Not reached by the three instances, since each of their codes has a case.
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
