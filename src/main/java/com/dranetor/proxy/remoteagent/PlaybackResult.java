/*
 * Holds one playback result, made of an instance id, a numeric result code and an optional
 * ResultInfo, and moves it to and from XML through the IXMLSerializable callbacks. Writing goes
 * through either save overload into saveContents, which emits only the result info. Reading is
 * driven by the parser: createMember receives each nested object and keeps the result info.
 * readElement drops element text, so the id and code reach the object only through the
 * package-private setters.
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

public class PlaybackResult implements IXMLSerializable {

	private int instanceId = 0;

	private int resultCode = 0;

	private ResultInfo resultInfo = null;

	public PlaybackResult() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// The match is on a prefix, so any child element whose name begins with the result info
		// name is kept. A nil child (null object) leaves an earlier result info in place. The
		// object is returned in every case so the parser can go on filling it.
		if ((name.startsWith("CrystalAnalysis.ResultInfo")) && (newObject != null)) {
			resultInfo = (ResultInfo)newObject;
		}

		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	public int getInstanceID() {
		return instanceId;
	}

	int getResultCode() {
		return resultCode;
	}

	ResultInfo getResultInfo() {
		return resultInfo;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));
		props.setProperty("InstanceID", String.valueOf(instanceId));
		// A zero code is written as the text S_OK and any other code in decimal form, so a code of
		// -5 becomes "-5".
		props.setProperty("ResultCode", (resultCode == 0) ? "S_OK" : String.valueOf(resultCode));
		w.writeStartElement("Result", props);
		saveContents(w, context);
		w.writeEndElement("Result");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		// This form writes neither InstanceID nor ResultCode; only the plain save puts them on the
		// element.
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		// With no result info the Result element is written with no children. The result info is
		// written under its own element name, the one createMember takes back.
		if (resultInfo != null) {
			((IXMLSerializable)resultInfo).save(w, context);
		}
	}

	void setInstanceId(int id) {
		instanceId = id;
	}

	void setResultCode(int code) {
		resultCode = code;
	}

	void setResultInfo(ResultInfo info) {
		resultInfo = info;
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.PlaybackResult
