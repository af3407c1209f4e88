/*
 * Carries a formula's text and syntax to and from XML. readElement fills both from text elements
 * after the base has read its own, and saveContents writes them after the base's elements. When no
 * Syntax element is read, the syntax stays crystal.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Request to check a formula: its text and syntax added to the base ID and Options.
 */
public class CheckFormulaRequest extends RequestBase {

	private String formula = null;

	/**
	 * The default used when the XML has no Syntax element.
	 */
	private FormulaSyntax syntax = FormulaSyntax.crystal;

	public CheckFormulaRequest() {
		super();
	}

	public String getFormula() {
		return formula;
	}

	public FormulaSyntax getSyntax() {
		return syntax;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// The base is called for every element; only the names Formula and Syntax are handled
		// here.
		super.readElement(name, data, attributes, templates);
		if (name.equals("Formula")) {
			formula = data;
		} else if (name.equals("Syntax")) {
			// The element's text is turned into the enum by from_string.
			syntax = FormulaSyntax.from_string(data);
		}
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		String elementName = "CheckFormulaRequest";
		w.writeStartElement(elementName, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement(elementName);
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		// These element names must match the ones that readElement looks for.
		w.writeTextElement("Formula", formula, null);
		w.writeEnumElement("Syntax", syntax, null);
	}

	public void setFormula(String formula_) {
		formula = formula_;
	}

	public void setSyntax(FormulaSyntax syntax_) {
		syntax = syntax_;
	}

} // end of class com.dranetor.proxy.remoteagent.CheckFormulaRequest
