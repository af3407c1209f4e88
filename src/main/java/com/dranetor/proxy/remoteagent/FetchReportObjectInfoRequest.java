/*
 * Carries one object name on top of the base request and moves it to and from XML. readElement
 * picks up the ObjectName text, and saveContents writes it after the base class's contents.
 * createMember returns null, so child object elements add no members to this class.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class FetchReportObjectInfoRequest extends RequestBase {

	private String objectName = null;

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		return null;
	}

	public void endElement(String name, Map templates) {
	}

	/**
	 * Stores the empty string it substitutes, so a later saveContents writes "" instead of a null
	 * field.
	 */
	public String getObjectName() {
		if(objectName == null)
			objectName = "";
		return objectName;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		super.readElement(name, data, attributes, templates);
		if(name.equals("ObjectName"))
			objectName = data;
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeStartElement("CrystalAnalysis.FetchReportObjectInfoRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement("CrystalAnalysis.FetchReportObjectInfoRequest");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		w.writeTextElement("ObjectName", objectName, null);
	}

	public void setObjectName(String objectName_) {
		objectName = objectName_;
	}

	/**
	 * Element starts need no action here; values arrive through readElement.
	 */
	public void startElement(String name, Map templates, Attributes attributes) {
	}
}
