/*
 * Condition formulas keyed by ObjectFormatConditionFormulaType, a typed view over
 * ConditionFormulasBase: get, set and remove pass the key straight to the base class, and
 * readElement sets the inherited formulaType from an ID element.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Map;

import org.xml.sax.Attributes;

public class ObjectFormatConditionFormulas extends ConditionFormulasBase
{
	public ObjectFormatConditionFormulas()
	{
	}

	/**
	 * Deep-copies the given collection; the argument must implement IClone or the cast fails.
	 */
	public ObjectFormatConditionFormulas(ObjectFormatConditionFormulas objectFormatConditionFormulas)
	{
		((IClone)objectFormatConditionFormulas).copyTo(this, true);
	}

	public IConditionFormula getFormula(ObjectFormatConditionFormulaType objectFormatConditionFormulaType)
	{
		return getConditionFormula(objectFormatConditionFormulaType);
	}

	public void readElement(String nodeName, String macroParam, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("ID"))
		{
			this.formulaType = ObjectFormatConditionFormulaType.from_string(macroParam);
		}
	}

	public void remove(ObjectFormatConditionFormulaType objectFormatConditionFormulaType)
	{
		super.removeConditionFormula(objectFormatConditionFormulaType);
	}

	public void setFormula(ObjectFormatConditionFormulaType objectFormatConditionFormulaType, IConditionFormula conditionFormula)
	{
		setConditionFormula(objectFormatConditionFormulaType, conditionFormula);
	}
}
