/*
 * Carries a request to move an object from one position to another: the base ID and Options, a
 * source and a target position, and the object itself. Both save overloads route to saveContents,
 * which writes ID, Options, SourcePos, TargetPos and then ReqObject. Reading uses the same short
 * element names, so sourcePosition and targetPosition map to SourcePos and TargetPos rather than
 * to their field names.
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

public class ReorderObjectRequest extends RequestBase {

	private Object reqObject = null;

	private int sourcePosition = 0;

	private int targetPosition = 0;

	public ReorderObjectRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// Only a child named exactly ReqObject is stored. A nil child keeps the earlier object,
		// and the created object is returned to the parser either way.
		if (name.equals("ReqObject") && (newObject != null)) {
			reqObject = newObject;
		}

		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	public Object getReqObject() {
		// A missing object is replaced by a new plain Object that is kept, so each later call
		// returns the same instance.
		if (reqObject == null) {
			reqObject = new Object();
		}

		return reqObject;
	}

	public int getSourcePosition() {
		return sourcePosition;
	}

	public int getTargetPosition() {
		return targetPosition;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// The base class is called first so ID and Options are handled; an unknown element name
		// changes nothing.
		super.readElement(name, data, attributes, templates);
		if (name.equals("SourcePos")) {
			sourcePosition = XMLConverter.getInt(data);
		} else if (name.equals("TargetPos")) {
			targetPosition = XMLConverter.getInt(data);
		}

	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));
		String elementName = "CrystalAnalysis.ReorderObjectRequest";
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
		w.writeIntElement("SourcePos", sourcePosition, null);
		// setSourcePosition(3) and setTargetPosition(0) produce SourcePos 3 followed by TargetPos
		// 0. Both positions are written even when they are 0.
		w.writeIntElement("TargetPos", targetPosition, null);
		// The object must implement IXMLSerializable for this cast to succeed; otherwise
		// ClassCastException is thrown.
		w.writeObjectElement((IXMLSerializable)reqObject, "ReqObject", context);
	}

	public void setReqObject(Object reqObject_) {
		reqObject = reqObject_;
	}

	public void setSourcePosition(int sourcePos_) {
		sourcePosition = sourcePos_;
	}

	public void setTargetPosition(int targetPos_) {
		targetPosition = targetPos_;
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.ReorderObjectRequest
