/*
 * Carries one object to be changed on the server, on top of the ID and Options that RequestBase
 * writes. While XML is parsed, createMember builds each child element through ClassFactory and
 * keeps the one named ReqObject. When saving, the base contents are written first and the object
 * after them. The two save methods differ only in the outer element: a top-level element with
 * header attributes, or a tagged object element.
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

import org.xml.sax.Attributes;

/**
 * Request to modify an object of the document: the new object added to the base ID and Options.
 */
public class ModifyObjectRequest extends RequestBase {

	private Object reqObject = null;

	public ModifyObjectRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// Children under any other name are still built and returned to the parser, but this class
		// does not store them.
		if (name.equals("ReqObject")) {
			reqObject = newObject;
		}
		return newObject;
	}

	public Object getReqObject() {
		return reqObject;
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		String elementName = "ModifyObjectRequest";
		// The element name is fixed, but the header attributes come from the runtime class's XML
		// name, so a subclass would keep this element name with its own class in the header.
		w.writeStartElement(elementName, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement(elementName);
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	/**
	 * Writes ID, Options, then ReqObject, which must be null or IXMLSerializable.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		// A null reqObject passes the cast and reaches writeObjectElement as null.
		w.writeObjectElement((IXMLSerializable)reqObject, "ReqObject", context);
	}

	public void setReqObject(Object reqObject_) {
		reqObject = reqObject_;
	}

} // end of class com.dranetor.proxy.remoteagent.ModifyObjectRequest
