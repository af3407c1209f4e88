/*
 * Format options that any field kind shares: a set of condition formulas, plus two on/off flags
 * for suppressing repeated values and for using the system default.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Format options common to all field types.
 */
public interface ICommonFieldFormat
{
	public CommonFieldFormatConditionFormulas getConditionFormulas();

	public boolean getEnableSuppressIfDuplicated();

	public boolean getEnableSystemDefault();

	public void setConditionFormulas(CommonFieldFormatConditionFormulas conditionFormulas);

	public void setEnableSuppressIfDuplicated(boolean enableSuppressIfDuplicated);

	public void setEnableSystemDefault(boolean enableSystemDefault);
}
