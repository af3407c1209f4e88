package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Request naming a single report object. It has only text content and no nested objects.
 */
public class FetchReportObjectInfoRequest extends RequestBase {

	private String objectName = null;

	/**
	 * Always returns null, since this request has no child object elements.
	 */
	public Object createMember(String s, Attributes attributes, XMLSerializationContext xmlserializationcontext, Map map, boolean[] aflag) {
		return null;
	}

	public void endElement(String s, Map map) {
	}

	/**
	 * Never returns null. A missing name becomes the empty string and is kept.
	 */
	public String getObjectName() {
		if(objectName == null)
			objectName = "";
		return objectName;
	}

	public void readElement(String s, String s1, Attributes attributes, Map map) {
		super.readElement(s, s1, attributes, map);
		// The name is stored as raw text after the base class has handled its elements.
		if(s.equals("ObjectName"))
			objectName = s1;
	}

	public void save(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartElement("CrystalAnalysis.FetchReportObjectInfoRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement("CrystalAnalysis.FetchReportObjectInfoRequest");
	}

	public void save(XMLWriter xmlwriter, String s, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartObjectElement(s, "2", this, xmlserializationcontext);
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement(s);
	}

	public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		super.saveContents(xmlwriter, xmlserializationcontext);
		// Writes the field directly, so an unset name reaches the writer as null rather than the
		// empty string.
		xmlwriter.writeTextElement("ObjectName", objectName, null);
	}

	public void setObjectName(String s) {
		objectName = s;
	}

	public void startElement(String s, Map map, Attributes attributes) {
	}
}
