/*
 * Carries a data refresh request: the base ID and Options plus a record limit, written and read as
 * the MaxNumOfRecords element. Both save overloads delegate to saveContents, which writes the base
 * fields before the limit.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RefreshDataRequest extends RequestBase {

	private int maxNumOfRecords = 0;

	public RefreshDataRequest() {
		super();
	}

	public int getMaxNumOfRecords() {
		return maxNumOfRecords;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// The base class runs first so ID and Options are still picked up. Any element name other
		// than those two and MaxNumOfRecords changes nothing.
		super.readElement(name, data, attributes, templates);
		if (name.equals("MaxNumOfRecords")) {
			// XMLConverter.getInt converts the text; with no such element the limit keeps its
			// default of 0.
			maxNumOfRecords = XMLConverter.getInt(data);
		}

	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));
		String elementName = "CrystalAnalysis.RefreshDataRequest";
		w.writeStartElement(elementName, props);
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
		// The limit is written every time, even when it is 0.
		w.writeIntElement("MaxNumOfRecords", maxNumOfRecords, null);
	}

	public void setMaxNumOfRecords(int maxNumOfRecords_) {
		maxNumOfRecords = maxNumOfRecords_;
	}

} // end of class com.dranetor.proxy.remoteagent.RefreshDataRequest
