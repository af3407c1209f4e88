/*
 * Holds one formula's text, syntax and null-treatment setting, and copies, compares, reads and
 * writes them as XML. Syntax and null treatment start as crystal and asException, and their
 * setters turn null back into those defaults. The text has no default and passes through copying,
 * loading and saving as it is, null included.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FormulaNullTreatment;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Represents a single conditional formula
 */
public class ConditionFormula implements IConditionFormula, IClone,
		IXMLSerializable {

	private String text = null;
	private FormulaSyntax syntax = FormulaSyntax.crystal;
    private FormulaNullTreatment formulaNullTreatment = FormulaNullTreatment.asException;

    // For serialization
    private final String syntaxElementName = "Syntax";
    /**
     * readElement and saveContents share these element names, so changing one changes both the
     * written XML and what loading accepts.
     */
    private final String formulaNullTreatmentElementName = "FormulaNullTreatment";
    private final String textElementName = "Text";
    

	public ConditionFormula(IConditionFormula other) {
		((IClone) other).copyTo(this, true);
	}

    public ConditionFormula() {
    }

	public Object clone(boolean deep) {
		ConditionFormula obj = new ConditionFormula();
		this.copyTo(obj, deep);

		return obj;
	}

	/**
	 * The deep flag has no effect here: all three values are handed over as references, and the
	 * target's setters apply their own null handling.
	 */
	public void copyTo(Object p_other, boolean p_deep) {
		if (p_other == null) {
			throw new NullPointerException();
		}
		if (!(p_other instanceof IConditionFormula)) {
			throw new ClassCastException();
		}
		IConditionFormula other = (IConditionFormula) p_other;
		other.setText(text);
		other.setSyntax(syntax);
		other.setFormulaNullTreatment(formulaNullTreatment);

	}

	/**
	 * This class has no child objects, so every tag returns null and all content arrives through
	 * readElement.
	 */
	public Object createMember(String p_tag, Attributes p_attrs,
			XMLSerializationContext p_ctx, Map p_userData, boolean[] p_retFlags) {
		return null;
	}

	public void endElement(String p_tag, Map p_userData) {
	}

	/**
	 * Syntax of the formula
	 */
	public FormulaSyntax getSyntax() {
		return this.syntax;
	}

	/**
	 * Text of the formula
	 */
	public String getText() {
		return this.text;
	}

    /**
     * Gets the formula null treatment code
     */
    public FormulaNullTreatment getFormulaNullTreatment() {
        return formulaNullTreatment;
    }


    /* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
	 */
	public boolean hasContent(Object p_other) {
		// Equality test: the text must match by CloneUtil.equalStrings, and syntax and null
		// treatment must match by their value() codes. A null or non-IConditionFormula argument
		// counts as different.
		if (p_other == null) {
			return false;
		}
		if (!(p_other instanceof IConditionFormula)) {
			return false;
		}
		IConditionFormula other = (IConditionFormula) p_other;
		if (!CloneUtil.equalStrings(this.text, other.getText())) {
			return false;
		}
        
		if (this.syntax.value() != other.getSyntax().value()) {
			return false;
		}
        
        if (this.formulaNullTreatment.value() != other.getFormulaNullTreatment().value()) {
            return false;
        }
        
		return true;
	}

	/**
	 * Enum elements are parsed with from_string, and unmatched tags are ignored.
	 */
	public void readElement(String p_tag, String p_chardata, Attributes p_attrs, Map p_userData) {
		if (p_tag.equals(syntaxElementName)) {  
			this.syntax = FormulaSyntax.from_string(p_chardata);
		}
        else if (p_tag.equals(formulaNullTreatmentElementName)) {
            this.formulaNullTreatment = FormulaNullTreatment.from_string(p_chardata);
        }
        else if (p_tag.equals(textElementName)) {  
            this.text = p_chardata;
        }
        return;
	}

	/**
	 * Uses the XML name derived from the class name both as the element name and for the header
	 * attributes.
	 */
	public void save(XMLWriter p_w, XMLSerializationContext p_ctx)
			throws IOException {
		String className = XMLConverter.getXMLFromClassName(this.getClass()
				.getName());
		java.util.Properties atts = XMLSerializationHelper.getHeaderAttributes(className);

		p_w.writeStartElement(className, atts);
		saveContents(p_w, p_ctx);

		p_w.writeEndElement(className);
		return;
	}

	public void save(XMLWriter p_w, String p_name,
			XMLSerializationContext p_ctx) throws IOException {
		// The fixed "1" is passed to the writer as given, unlike the "2" that ChartTextOptions and
		// CommonFieldFormat pass.
		p_w.writeStartObjectElement(p_name, "1", this, p_ctx);

		this.saveContents(p_w, p_ctx);
		p_w.writeEndElement(p_name);
	}

	public void saveContents(XMLWriter p_w, XMLSerializationContext p_ctx)
			throws IOException {
		// Writes Text, then Syntax, then FormulaNullTreatment. readElement matches by tag name, so
		// it does not depend on this order.
		p_w.writeTextElement(textElementName,  
				this.getText(), null); 
		p_w.writeEnumElement(syntaxElementName, this.syntax,  
				null);  
        p_w.writeEnumElement(formulaNullTreatmentElementName, this.formulaNullTreatment,
                null);
	}

	/**
	 * Syntax of the formula
	 */
	public void setSyntax(FormulaSyntax p_syntax) {
		// A null syntax stores crystal, so this setter never stores null.
		if (p_syntax == null) {
			this.syntax = FormulaSyntax.crystal;
		} else {
			this.syntax = p_syntax;
		}
	}

	/**
	 * Text of the formula
	 */
	public void setText(String p_text) {
		this.text = p_text;
	}

    /**
     * Sets the formula null treatment code
     */
    public void setFormulaNullTreatment(FormulaNullTreatment formulaNullTreatment) {
        // The same rule applies to null treatment: a null argument stores asException.
        if (formulaNullTreatment == null) {
            this.formulaNullTreatment = FormulaNullTreatment.asException;
        } else {
            this.formulaNullTreatment = formulaNullTreatment;
        }
    }

    public void startElement(
		String p_tag,
		Map p_userData,
		Attributes p_attrs) {
	}

}
