/*
 * Carries a request to remove an object at a position: the base ID and Options, an int position
 * and the object itself. saveContents writes ID, Options, Position and then ReqObject in that
 * order. Reading lets the base class take ID and Options first, then fills the position through
 * readElement and the object through createMember.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RemoveObjectRequest extends RequestBase {

	private Object reqObject = null;

	private int position = 0;

	public RemoveObjectRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// Only a child named exactly ReqObject is kept, and a nil child leaves the current object
		// unchanged; the created object is returned either way.
		if (name.equals("ReqObject") && (newObject != null)) {
			reqObject = newObject;
		}

		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	public int getPosition() {
		return position;
	}

	public Object getReqObject() {
		// With no object set, a plain Object is created and stored, so later calls return that
		// same instance.
		if (reqObject == null) {
			reqObject = new Object();
		}

		return reqObject;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		super.readElement(name, data, attributes, templates);
		if (name.equals("Position")) {
			position = XMLConverter.getInt(data);
		}

	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));
		String elementName = "CrystalAnalysis.RemoveObjectRequest";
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
		w.writeIntElement("Position", position, null);
		// The cast needs the stored object to implement IXMLSerializable. setReqObject and
		// createMember accept any Object, and a value that does not implement the interface throws
		// ClassCastException here.
		w.writeObjectElement((IXMLSerializable)reqObject, "ReqObject", context);
	}

	public void setPosition(int position_) {
		position = position_;
	}

	public void setReqObject(Object reqObject_) {
		reqObject = reqObject_;
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.RemoveObjectRequest
