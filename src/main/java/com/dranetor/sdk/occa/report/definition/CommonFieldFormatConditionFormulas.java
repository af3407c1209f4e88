package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Represents a collection of conditional formulas for a formatting properties
 * of an object being formatted.
 */
public class CommonFieldFormatConditionFormulas extends ConditionFormulasBase {

    /**
     * Deep-copies from p_other through its IClone copyTo.
     */
    public CommonFieldFormatConditionFormulas(
        CommonFieldFormatConditionFormulas p_other) {
        ((IClone) p_other).copyTo(this, true);
    }

    public CommonFieldFormatConditionFormulas() {
    }

    /**
     * Gets the conditional formula for the specified formatting property.
     */
    public IConditionFormula getFormula(
        CommonFieldFormatConditionFormulaType p_type) {
        return getConditionFormula(p_type);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.definition.ConditionFormulasBase#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(
        String p_tag,
        String p_chardata,
        Attributes p_attrs,
        Map p_userData) {
        // Only the ID tag is handled here. It sets the inherited formulaType from its string form,
        // and all other tags are ignored.
        if (p_tag.equals("ID")) {
            super.formulaType = CommonFieldFormatConditionFormulaType
                .from_string(p_chardata);
        }

    }

    /**
     * Removes a conditional formula for the specified formatting code.
     */
    public void remove(CommonFieldFormatConditionFormulaType p_type) {
        // Removes the entry for the given type from the collection.
        super.removeConditionFormula(p_type);
    }

    /**
     * Sets the conditional formula for the specified formatting property.
     */
    public void setFormula(
        CommonFieldFormatConditionFormulaType p_type,
        IConditionFormula p_formula) {
        super.setConditionFormula(p_type, p_formula);

    }

}
