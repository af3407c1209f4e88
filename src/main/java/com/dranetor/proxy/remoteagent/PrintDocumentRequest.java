/*
 * Carries a print request: the ID and Options kept by RequestBase plus one group path.
 * saveContents writes the base fields first and the path after them. The two save overloads differ
 * only in the element that wraps those fields. On reading, readElement hands ID and Options to the
 * base class, and createMember keeps the group path object the parser builds.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PrintDocumentRequest extends RequestBase {

	private IGroupPath groupPath = null;

	public PrintDocumentRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// Only a child named exactly GroupPath is kept. Other children are still created and
		// returned but not stored, and a nil child leaves the current path as it was.
		if (name.equals("GroupPath") && (newObject != null)) {
			groupPath = (IGroupPath)newObject;
		}

		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	public IGroupPath getGroupPath() {
		// A missing path is replaced by an empty GroupPath that is stored, so repeated calls
		// return the same instance and a later saveContents writes it.
		if (groupPath == null) {
			groupPath = new GroupPath();
		}

		return groupPath;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		super.readElement(name, data, attributes, templates);
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));
		// The element name is fixed here, while the header attributes come from the class name.
		String elementName = "CrystalAnalysis.PrintDocumentRequest";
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
		w.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", context);
	}

	public void setGroupPath(IGroupPath path) {
		groupPath = path;
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.PrintDocumentRequest
