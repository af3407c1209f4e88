package com.dranetor.sdk.occa.report.definition;

/**
 * Key of an ObjectFormatConditionFormulas entry. The code names no key, so there are no instances.
 */
public final class ObjectFormatConditionFormulaType
{
	private ObjectFormatConditionFormulaType()
	{
	}

	/**
	 * Finds the key that the text names; with no keys, always null.
	 */
	public final static ObjectFormatConditionFormulaType from_string(String str)
	{
		return null;
	}
}
