package com.dranetor.sdk.occa.report.definition;

/**
 * Key of a CommonFieldFormatConditionFormulas entry. The code names no key, so there are no instances.
 */
public final class CommonFieldFormatConditionFormulaType
{
	private CommonFieldFormatConditionFormulaType()
	{
	}

	/**
	 * Finds the key that the text names; with no keys, always null.
	 */
	public final static CommonFieldFormatConditionFormulaType from_string(String str)
	{
		return null;
	}
}
