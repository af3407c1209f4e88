/*
 * One formula as its text, the syntax it is written in and how it treats null values, each with a
 * getter and a setter.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.FormulaNullTreatment;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;

/**
 * A single conditional formula.
 */
public interface IConditionFormula
{
	public FormulaNullTreatment getFormulaNullTreatment();

	public FormulaSyntax getSyntax();

	public String getText();

	public void setFormulaNullTreatment(FormulaNullTreatment formulaNullTreatment);

	public void setSyntax(FormulaSyntax syntax);

	public void setText(String text);
}
