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

/**
 * Request naming a parent directory item and a connection directory remote ID.
 */
public class FetchDirectoryItemChildrenRequest extends RequestBase {

	private IDirectoryItem parent = null;
	private String connectionDirectoryRemoteID = null;

	public Object createMember(String s, Attributes attributes, XMLSerializationContext xmlserializationcontext, Map map, boolean[] aflag) {
		Object obj = ClassFactory.createObject(attributes, xmlserializationcontext, aflag);
		// Only a non-null object is kept, so an element that yields nothing leaves the current
		// parent unchanged.
		if(s.equals("ParentDirectoryItem") && obj != null)
			parent = (IDirectoryItem)obj;
		return obj;
	}

	/**
	 * Does nothing; all state is set in readElement and createMember.
	 */
	public void endElement(String s, Map map) {
	}

	/**
	 * Never returns null. A missing ID becomes the empty string and is kept.
	 */
	public String getConnectionDirectoryRemoteID() {
		if(connectionDirectoryRemoteID == null)
			connectionDirectoryRemoteID = "";
		return connectionDirectoryRemoteID;
	}

	/**
	 * Never returns null. A new DirectoryItem is created on first access and kept.
	 */
	public IDirectoryItem getParent() {
		if(parent == null)
			parent = new DirectoryItem();
		return parent;
	}

	/**
	 * The base class reads its own elements first. ConnectionDirectoryRemoteID is taken as the raw
	 * element text.
	 */
	public void readElement(String s, String s1, Attributes attributes, Map map) {
		super.readElement(s, s1, attributes, map);
		if(s.equals("ConnectionDirectoryRemoteID"))
			connectionDirectoryRemoteID = s1;
	}

	public void save(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartElement("CrystalAnalysis.FetchDirectoryItemChildrenRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement("CrystalAnalysis.FetchDirectoryItemChildrenRequest");
	}

	public void save(XMLWriter xmlwriter, String s, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartObjectElement(s, "2", this, xmlserializationcontext);
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement(s);
	}

	/**
	 * Passes the fields directly, not through the getters. An unset ID or parent therefore reaches
	 * the writer as null, not as the getter defaults.
	 */
	public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		super.saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeTextElement("ConnectionDirectoryRemoteID", connectionDirectoryRemoteID, null);
		xmlwriter.writeObjectElement((IXMLSerializable)parent, "ParentDirectoryItem", xmlserializationcontext);
	}

	public void setConnectionDirectoryRemoteID(String s) {
		connectionDirectoryRemoteID = s;
	}

	public void setParent(IDirectoryItem idirectoryitem) {
		parent = idirectoryitem;
	}

	public void startElement(String s, Map map) {
	}
}
