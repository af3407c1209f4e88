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

/**
 * Request carrying a document identifier bag and a repository logon. These are read and written as
 * XML after the fields RequestBase handles.
 */
public class FetchDataDocumentRequest extends RequestBase {

	private PropertyBag documentUID = null;
	private IRepositoryLogonInfo repositoryLogon = null;

	/**
	 * Called for each child object element. The factory builds the object from the element's
	 * attributes, and the element name picks the field that keeps it. Objects under any other name
	 * are returned but not kept.
	 */
	public Object createMember(String s, Attributes attributes, XMLSerializationContext xmlserializationcontext, Map map, boolean[] aflag) {
		Object obj = ClassFactory.createObject(attributes, xmlserializationcontext, aflag);
		if(s.equals("DocUID"))
			documentUID = (PropertyBag)obj;
		else if(s.equals("RepositoryLogon"))
			repositoryLogon = (IRepositoryLogonInfo)obj;
		return obj;
	}

	/**
	 * Never returns null. An empty PropertyBag is created on first access and kept, so later calls
	 * return that same instance.
	 */
	public PropertyBag getDocumentUID() {
		if(documentUID == null)
			documentUID = new PropertyBag();
		return documentUID;
	}

	/**
	 * Unlike getDocumentUID, this returns null when no logon was read or set.
	 */
	public IRepositoryLogonInfo getRepositoryLogon() {
		return repositoryLogon;
	}

	public void readElement(String s, String s1, Attributes attributes, Map map) {
		super.readElement(s, s1, attributes, map);
	}

	public void save(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		// The header attributes come from the runtime class name, so a subclass writes its own
		// name here.
		xmlwriter.writeStartElement("CrystalAnalysis.FetchDataDocumentRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement("CrystalAnalysis.FetchDataDocumentRequest");
	}

	public void save(XMLWriter xmlwriter, String s, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartObjectElement(s, "2", this, xmlserializationcontext);
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement(s);
	}

	/**
	 * Base fields go first. The DocUID and RepositoryLogon names must match those in createMember
	 * for a saved request to read back.
	 */
	public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		super.saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeObjectElement(documentUID, "DocUID", xmlserializationcontext);
		xmlwriter.writeObjectElement((IXMLSerializable)repositoryLogon, "RepositoryLogon", xmlserializationcontext);
	}

	public void setDocumentUID(PropertyBag propertybag) {
		documentUID = propertybag;
	}

	public void setRepositoryLogon(IRepositoryLogonInfo irepositoryloginfo) {
		repositoryLogon = irepositoryloginfo;
	}
}
