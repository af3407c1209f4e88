/*
 * Holds two field-format flags and an optional collection of condition formulas, and copies,
 * compares and serializes them. The formulas field stays null until getConditionFormulas or a load
 * creates it. hasContent and saveContents read it through the field or peekConditionFormulas, so
 * comparing or saving does not create an empty collection. saveContents writes the flags under the
 * names readElement reads and the formulas under the name createMember handles.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Common field format options
 */
public class CommonFieldFormat implements ICommonFieldFormat, IClone,
		IXMLSerializable, IXMLSerializationOptions {

	/**
	 * Defaults: duplicates are not suppressed and the system default is used. A new object copies,
	 * compares and writes these values until they are changed.
	 */
	private boolean enableSuppressIfDuplicated = false;
	private boolean enableSystemDefault = true;
	private CommonFieldFormatConditionFormulas conditionFormulas = null;

	public CommonFieldFormat(ICommonFieldFormat other) {
		((IClone) other).copyTo(this, true);
	}

	public CommonFieldFormat() {
	}

	public Object clone(boolean deep) {
		CommonFieldFormat obj = new CommonFieldFormat();
		this.copyTo(obj, deep);

		return obj;
	}

	/**
	 * A null target throws NullPointerException and a non-ICommonFieldFormat target throws
	 * ClassCastException before any field is set.
	 */
	public void copyTo(Object p_other, boolean p_deep) {
		if (p_other == null) {
			throw new NullPointerException();
		}
		if (!(p_other instanceof ICommonFieldFormat)) {
			throw new ClassCastException();
		}

		ICommonFieldFormat other = (ICommonFieldFormat) p_other;
		other.setEnableSuppressIfDuplicated(enableSuppressIfDuplicated);
		other.setEnableSystemDefault(enableSystemDefault);

		// A deep copy clones the formulas only when they exist. Otherwise, or when the copy is
		// shallow, the target gets the same reference: a null stays null, and a shallow copy
		// shares one collection with this object.
		if (conditionFormulas != null && p_deep) {

			other.setConditionFormulas((CommonFieldFormatConditionFormulas) ((IXMLClonable) conditionFormulas).clone(p_deep));
		} else {
			other.setConditionFormulas(conditionFormulas);
		}
	}

	/**
	 * Only a ConditionFormulas element creates a child; every other tag returns null. A null
	 * result from ClassFactory keeps the current formulas.
	 */
	public Object createMember(String p_tag, Attributes p_attrs,
			XMLSerializationContext p_ctx, Map p_userData, boolean[] p_retFlags) {
		Object retObj = null;

		if (p_tag.equals("ConditionFormulas")) {   
			retObj = ClassFactory.createObject(p_attrs, p_ctx, p_retFlags);
			if (retObj != null) conditionFormulas = (CommonFieldFormatConditionFormulas)retObj;
		}
		return retObj;
	}

	public void endElement(String p_tag, Map p_userData) {
	}

	/**
	 * Creates an empty collection on the first call and keeps it, so callers can add formulas
	 * directly to the returned object.
	 */
	public CommonFieldFormatConditionFormulas getConditionFormulas() {
		if (conditionFormulas == null) {
			conditionFormulas = new CommonFieldFormatConditionFormulas();
		}
		return conditionFormulas;
	}

	public boolean getEnableSuppressIfDuplicated() {
		return enableSuppressIfDuplicated;
	}

	public boolean getEnableSystemDefault() {
		return enableSystemDefault;
	}

	/**
	 * Despite its name, this is an equality test: flags first, then formulas. For another
	 * CommonFieldFormat it reads the formulas field through peekConditionFormulas, so the
	 * comparison does not create an empty collection on the other side. Other implementations only
	 * offer the creating getter. This side always passes its raw field, which may be null.
	 */
	public boolean hasContent(Object p_other) {
		if (p_other == null) {
			return false;
		}
		if (!(p_other instanceof ICommonFieldFormat)) {
			return false;
		}

		ICommonFieldFormat other = (ICommonFieldFormat) p_other;
		if (this.enableSuppressIfDuplicated != other.getEnableSuppressIfDuplicated()) {
			return false;
		}
		if (this.enableSystemDefault != other.getEnableSystemDefault()) {
			return false;
		}
		CommonFieldFormatConditionFormulas otherCS = null;
		if (other instanceof CommonFieldFormat) {
			otherCS = ((CommonFieldFormat) other).peekConditionFormulas();
		} else {
			otherCS = other.getConditionFormulas();
		}
		if (!CloneUtil.hasContent(this.conditionFormulas, otherCS)) {
			return false;
		}

		return true;
	}

	public void readElement(String p_tag, String p_chardata, Attributes p_attrs, Map p_userData) {
		// Flags are parsed with XMLConverter.getBooleanValue. Tags other than these two are
		// ignored; the formulas arrive through createMember instead.
		if (p_tag.equals("SuppressIfDuplicated")) {  
			this.enableSuppressIfDuplicated = XMLConverter.getBooleanValue(p_chardata);
		}
		else if (p_tag.equals("UseSystemDefault")) {  
			this.enableSystemDefault = XMLConverter.getBooleanValue(p_chardata);
		}
		return;
	}

	public void save(XMLWriter p_w, XMLSerializationContext p_ctx)
			throws IOException {
		java.util.Properties atts = XMLSerializationHelper
				.getHeaderAttributes(XMLConverter
						.getXMLFromClassName(this.getClass().getName()));

		p_w.writeStartElement("CrystalReports.CommonFieldFormat", atts);   
		saveContents(p_w, p_ctx);

		p_w.writeEndElement("CrystalReports.CommonFieldFormat");   
		return;
	}

	public void save(XMLWriter p_w, String p_name, XMLSerializationContext p_ctx) throws IOException {
		p_w.writeStartObjectElement(p_name,"2",this,p_ctx);
		this.saveContents(p_w, p_ctx);
		p_w.writeEndElement(p_name);
	}

	public void saveContents(XMLWriter p_w, XMLSerializationContext p_ctx) throws IOException {
		p_w.writeBooleanElement("SuppressIfDuplicated",  
				this.enableSuppressIfDuplicated, null);
		p_w.writeBooleanElement("UseSystemDefault",  
				this.enableSystemDefault, null);
		// The formulas are written only when the collection exists and holds at least one entry;
		// otherwise null is passed. So an object whose collection was created by
		// getConditionFormulas but left empty saves the same as one that never had a collection.
		p_w.writeObjectElement(conditionFormulas != null && conditionFormulas.count() > 0 ? conditionFormulas : null, "ConditionFormulas", p_ctx); 
	}

	/**
	 * Sets common field format conditionFormulas
	 */
	public void setConditionFormulas(
			CommonFieldFormatConditionFormulas conditionFormulas) {
		this.conditionFormulas = conditionFormulas;
	}

	/**
	 * Sets the enableSuppressIfDuplicated
	 */
	public void setEnableSuppressIfDuplicated(boolean enableSuppressIfDuplicated) {
		this.enableSuppressIfDuplicated = enableSuppressIfDuplicated;
	}

	/**
	 * Sets the enableSystemDefault
	 */
	public void setEnableSystemDefault(boolean enableSystemDefault) {
		this.enableSystemDefault = enableSystemDefault;
	}

	public void startElement(
		String p_tag,
		Map p_userData,
		Attributes p_attrs) {
	}

    /**
     * @see IXMLSerializationOptions#skipWritingIdenticalObject
     */
    public boolean skipWritingIdenticalObject() {
        return true;
    }

	/**
	 * Gets common field conditionFormulas without creating it.
	 */
	CommonFieldFormatConditionFormulas peekConditionFormulas() {
		// Package-private read of the field that skips the lazy creation done by
		// getConditionFormulas; hasContent uses it for the other side.
		return conditionFormulas;
	}

}
