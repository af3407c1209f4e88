/*
 * Condition formulas keyed by PageMarginConditionFormulaType, with storage delegated to
 * ConditionFormulasBase; readElement sets the inherited formulaType from an ID element.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Map;

import org.xml.sax.Attributes;

public class PageMarginConditionFormulas extends ConditionFormulasBase
{
	public PageMarginConditionFormulas()
	{
	}

	public PageMarginConditionFormulas(PageMarginConditionFormulas pageMarginConditionFormulas)
	{
		((IClone)pageMarginConditionFormulas).copyTo(this, true);
	}

	public int count()
	{
		return super.count();
	}

	public IConditionFormula getFormula(PageMarginConditionFormulaType pmcft)
	{
		return getConditionFormula(pmcft);
	}

	public void readElement(String name, String value, Attributes attributes, Map table)
	{
		if (name.equals("ID"))
		{
			// An ID text that matches no margin name leaves formulaType null, because from_string
			// returns null for it.
			this.formulaType = PageMarginConditionFormulaType.from_string(value);
		}
	}

	public void remove(PageMarginConditionFormulaType pmcft)
	{
		super.removeConditionFormula(pmcft);
	}

	/**
	 * A null key is rejected here with IllegalArgumentException before it reaches the base class,
	 * a check that get and remove do not make.
	 */
	public void setFormula(PageMarginConditionFormulaType pmcft, IConditionFormula code)
	{
		if (pmcft == null)
			throw new java.lang.IllegalArgumentException();

		setConditionFormula(pmcft, code);
	}
}
