/*
 * Holds a recorded session and can read it back from a FileRequestLog file or write it out again.
 * read wraps the file in a Requests root, parses it with a SAX handler and returns the root object
 * that handler built. During that parse, createMember collects the PlaybackRequest and
 * PlaybackResult children into one list in document order, and readElement fills in the server and
 * adapter names. saveContents writes those two names first and then each entry in list order.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

/**
 * A recorded session: the server and adapter it talked to, and its Request and Result entries in the
 * order they were recorded.
 */
public class PlaybackRequests implements IXMLSerializable {

	private String reportAppServer = null;

	private String communicationAdapter = null;

	/**
	 * One untyped list holds both kinds of entry. getEntries returns this list itself, so a caller
	 * that changes it changes this session.
	 */
	private final List entries = new ArrayList();

	public PlaybackRequests() {
		super();
	}

	/**
	 * Reads a file that a FileRequestLog wrote: its fragments are read as the content of one Requests
	 * element.
	 */
	public static PlaybackRequests read(String path) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A log holds a sequence of fragments with no single root, so an opening and a closing
		// Requests tag are added around the file's bytes to make one document. The file is copied
		// unchanged, and FileRequestLog writes it in UTF-8, the same encoding as these tags.
		bytes.write("<Requests>".getBytes("UTF-8"));
		InputStream in = new FileInputStream(path);
		try {
			in.transferTo(bytes);
		} finally {
			in.close();
		}
		bytes.write("</Requests>".getBytes("UTF-8"));
		PlaybackSAXParserHandler handler = new PlaybackSAXParserHandler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// Namespace awareness is switched on before the parser is created, because the
			// factory's settings only apply to parsers made afterwards.
			factory.newSAXParser().parse(new ByteArrayInputStream(bytes.toByteArray()), handler);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		// If the handler built a root of another type, this cast throws ClassCastException. A null
		// root is returned as null.
		return (PlaybackRequests)handler.getRootObject();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		// Children of other types are built and returned to the parser, but they are not kept as
		// entries.
		if ((newObject instanceof PlaybackRequest) || (newObject instanceof PlaybackResult)) {
			entries.add(newObject);
		}
		return newObject;
	}

	public void endElement(String name, Map templates) {
	}

	public String getCommunicationAdapter() {
		return communicationAdapter;
	}

	/**
	 * The PlaybackRequest and PlaybackResult entries, in recorded order.
	 */
	public List getEntries() {
		return entries;
	}

	public String getReportAppServer() {
		return reportAppServer;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		if (name.equals("ReportAppServer")) {
			reportAppServer = data;
		} else if (name.equals("CommunicationAdapter")) {
			communicationAdapter = data;
		}
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeStartElement("Requests", null);
		saveContents(w, context);
		w.writeEndElement("Requests");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	/**
	 * The two text elements always come before the entries, in the same order that readElement
	 * looks for them.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeTextElement("ReportAppServer", reportAppServer, null);
		w.writeTextElement("CommunicationAdapter", communicationAdapter, null);
		for (int i = 0; i < entries.size(); i++) {
			((IXMLSerializable)entries.get(i)).save(w, context);
		}
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.PlaybackRequests
