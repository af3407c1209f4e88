/*
 * Holds the parent directory item and the remote connection directory ID for a children lookup,
 * and moves them to and from XML. The ID arrives as a text element through readElement and the
 * parent as an object element through createMember. saveContents writes both after the base
 * class's contents, and the two save overloads differ only in the enclosing element they open.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.DirectoryItem;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class FetchDirectoryItemChildrenRequest extends RequestBase {

	private IDirectoryItem parent = null;
	private String connectionDirectoryRemoteID = null;

	/**
	 * The null check keeps an existing parent when the factory returns null, so a nil
	 * ParentDirectoryItem element does not clear a parent set earlier.
	 */
	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		if(name.equals("ParentDirectoryItem") && newObject != null)
			parent = (IDirectoryItem)newObject;
		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	/**
	 * Both getters store their default, an empty string here and a new DirectoryItem in getParent.
	 * Calling either one before saving therefore changes the value saveContents is given for that
	 * field.
	 */
	public String getConnectionDirectoryRemoteID() {
		if(connectionDirectoryRemoteID == null)
			connectionDirectoryRemoteID = "";
		return connectionDirectoryRemoteID;
	}

	public IDirectoryItem getParent() {
		if(parent == null)
			parent = new DirectoryItem();
		return parent;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// The base class sees every element first. Only ConnectionDirectoryRemoteID is then taken
		// here, with its text stored unchanged.
		super.readElement(name, data, attributes, templates);
		if(name.equals("ConnectionDirectoryRemoteID"))
			connectionDirectoryRemoteID = data;
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeStartElement("CrystalAnalysis.FetchDirectoryItemChildrenRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement("CrystalAnalysis.FetchDirectoryItemChildrenRequest");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		w.writeTextElement("ConnectionDirectoryRemoteID", connectionDirectoryRemoteID, null);
		w.writeObjectElement((IXMLSerializable)parent, "ParentDirectoryItem", context);
	}

	public void setConnectionDirectoryRemoteID(String connectionDirectoryRemoteID_) {
		connectionDirectoryRemoteID = connectionDirectoryRemoteID_;
	}

	public void setParent(IDirectoryItem parent_) {
		parent = parent_;
	}

	public void startElement(String name, Map templates) {
	}
}
