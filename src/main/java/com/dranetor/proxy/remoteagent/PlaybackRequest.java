package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Request entry of a playback stream: a Request element whose InstanceID, ID and Options attributes
 * give the request, holding the recorded security context (if any) and the request argument.
 */
public class PlaybackRequest implements IXMLSerializable {

	private int instanceId = 0;

	private int requestId = 0;

	private int options = 0;

	private ISecurityContext securityContext = null;

	private IXMLSerializable argument = null;

	public PlaybackRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		if (newObject instanceof ISecurityContext) {
			securityContext = (ISecurityContext)newObject;
		} else if (newObject instanceof IXMLSerializable) {
			argument = (IXMLSerializable)newObject;
		}
		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	public IXMLSerializable getArgument() {
		return argument;
	}

	public int getInstanceID() {
		return instanceId;
	}

	public int getOptions() {
		return options;
	}

	public int getRequestID() {
		return requestId;
	}

	public ISecurityContext getSecurityContext() {
		return securityContext;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = new Properties();
		props.setProperty("InstanceID", String.valueOf(instanceId));
		props.setProperty("ID", String.valueOf(requestId));
		props.setProperty("Options", String.valueOf(options));
		w.writeStartElement("Request", props);
		saveContents(w, context);
		w.writeEndElement("Request");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	/**
	 * The context and the argument are written in their own top-level form, as they are recorded.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		if (securityContext instanceof IXMLSerializable) {
			((IXMLSerializable)securityContext).save(w, context);
		}
		if (argument != null) {
			argument.save(w, context);
		}
	}

	/**
	 * The request is described by the attributes of its own element.
	 */
	public void startElement(String name, Map templates, Attributes attributes) {
		instanceId = XMLConverter.getInt(attributes.getValue("InstanceID"));
		requestId = XMLConverter.getInt(attributes.getValue("ID"));
		options = XMLConverter.getInt(attributes.getValue("Options"));
	}

} // end of class com.dranetor.proxy.remoteagent.PlaybackRequest
