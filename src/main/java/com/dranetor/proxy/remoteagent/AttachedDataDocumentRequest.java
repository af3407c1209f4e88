/*
 * Carries an attached report file's bytes, UID bag and repository logon to and from XML. When
 * reading, createMember fills the fields from child elements; when building a request, the setters
 * fill them. Both save forms write the same contents: the root form opens an element with header
 * attributes taken from the class's XML name, and the nested form opens an object element under
 * the caller's tag.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Request to open a report file that the client sends along: its bytes, its UID bag and the
 * repository logon, added to the base ID and Options.
 */
public class AttachedDataDocumentRequest extends RequestBase {

	/**
	 * Each member stays null until it is read from XML or set.
	 */
	private PropertyBag uid = null;

	private ByteArray byteStream = null;

	private IRepositoryLogonInfo repositoryLogon = null;

	public AttachedDataDocumentRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		// ClassFactory builds the child object from its attributes; bNilPtr is passed along for it
		// to fill.
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// The element name picks the field. An unknown name still returns the built object but
		// stores nothing.
		if (name.equals("UID")) {
			uid = (PropertyBag)newObject;
		} else if (name.equals("ByteStream")) {
			byteStream = (ByteArray)newObject;
		} else if (name.equals("RepositoryLogon")) {
			repositoryLogon = (IRepositoryLogonInfo)newObject;
		}
		return newObject;
	}

	public ByteArray getByteStream() {
		return byteStream;
	}

	public IRepositoryLogonInfo getRepositoryLogon() {
		return repositoryLogon;
	}

	public PropertyBag getUID() {
		return uid;
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		String elementName = "AttachedDataDocumentRequest";
		// The header attributes come from the XML form of this class's name.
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
		// The base's elements come first; the element names written here must match those that
		// createMember looks for.
		super.saveContents(w, context);
		w.writeObjectElement(uid, "UID", context);
		w.writeObjectElement(byteStream, "ByteStream", context);
		// The cast requires a logon that is not null to also implement IXMLSerializable; otherwise
		// it throws ClassCastException.
		w.writeObjectElement((IXMLSerializable)repositoryLogon, "RepositoryLogon", context);
	}

	public void setByteStream(ByteArray byteStream_) {
		byteStream = byteStream_;
	}

	public void setRepositoryLogon(IRepositoryLogonInfo repositoryLogon_) {
		repositoryLogon = repositoryLogon_;
	}

	public void setUID(PropertyBag uid_) {
		uid = uid_;
	}

} // end of class com.dranetor.proxy.remoteagent.AttachedDataDocumentRequest
