/*
 * Holds the two fields every request shares, a RequestID and an int of options, and writes and
 * reads them as the ID and Options elements. Subclasses call saveContents and readElement through
 * super before handling their own elements. As a result, in each of these subclasses ID and
 * Options come before the subclass's own elements.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class RequestBase implements IXMLSerializable {

	private RequestID requestId = RequestID.nullServerAction;

	private int options = 0;

	public RequestBase() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		return null;
	}

	public void endElement(String name, Map templates) {
	}

	public RequestID getID() {
		// A null id, as left by setID(null), is replaced here and the replacement is stored.
		if (requestId == null) {
			requestId = RequestID.fetchDataDocumentRequest;
		}

		return requestId;
	}

	public int getOptions() {
		return options;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		if (name.equals("ID")) {
			requestId = RequestID.from_int(XMLConverter.getInt(data));
		} else if (name.equals("Options")) {
			options = XMLConverter.getInt(data);
		}

	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		// The base request writes no element of its own.
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		// The tag is unused: ID and Options go straight into whatever element the caller has open.
		saveContents(w, context);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		int value = 0;
		// A null id is written as 0 without changing the field. So after setID(null), and before
		// any getID call, the XML holds ID 0, while a later getID returns
		// fetchDataDocumentRequest.
		if (requestId != null) {
			value = requestId.value();
		}

		w.writeIntElement("ID", value, null);
		w.writeIntElement("Options", options, null);
	}

	public void setID(RequestID id) {
		requestId = id;
	}

	public void setOptions(int options_) {
		options = options_;
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.RequestBase
