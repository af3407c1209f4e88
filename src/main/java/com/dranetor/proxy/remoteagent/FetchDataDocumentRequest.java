/*
 * Holds a request's document identifier bag and repository logon, and moves them to and from XML.
 * While reading, createMember routes child objects into the two fields by element name. While
 * writing, either save overload opens an element and calls saveContents, which adds both fields
 * after the base class's contents.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class FetchDataDocumentRequest extends RequestBase {

	private PropertyBag documentUID = null;
	private IRepositoryLogonInfo repositoryLogon = null;

	/**
	 * The object is built before its name is checked, so an element with any other name is still
	 * created and returned but not stored. A null result for a matching name clears that field.
	 */
	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		if(name.equals("DocUID"))
			documentUID = (PropertyBag)newObject;
		else if(name.equals("RepositoryLogon"))
			repositoryLogon = (IRepositoryLogonInfo)newObject;
		return newObject;
	}

	/**
	 * Stores the empty bag it creates, so a later saveContents writes that bag rather than a null
	 * field.
	 */
	public PropertyBag getDocumentUID() {
		if(documentUID == null)
			documentUID = new PropertyBag();
		return documentUID;
	}

	public IRepositoryLogonInfo getRepositoryLogon() {
		return repositoryLogon;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		super.readElement(name, data, attributes, templates);
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeStartElement("CrystalAnalysis.FetchDataDocumentRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement("CrystalAnalysis.FetchDataDocumentRequest");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		// Writes under the tag the caller chooses, passing the literal "2" and this object. The
		// other overload opens a fixed root element whose header attributes come from the class
		// name.
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		w.writeObjectElement(documentUID, "DocUID", context);
		w.writeObjectElement((IXMLSerializable)repositoryLogon, "RepositoryLogon", context);
	}

	public void setDocumentUID(PropertyBag documentUID_) {
		documentUID = documentUID_;
	}

	public void setRepositoryLogon(IRepositoryLogonInfo repositoryLogon_) {
		repositoryLogon = repositoryLogon_;
	}
}
