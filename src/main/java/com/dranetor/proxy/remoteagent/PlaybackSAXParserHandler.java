package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Playback XML carries bare element names without xsi:type. This handler adds the type so the base
 * parser can build the matching object.
 */
public final class PlaybackSAXParserHandler extends CrystalSAXParserHandler {

	public PlaybackSAXParserHandler() {
		super();
		m_context = null;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only a top-level Requests element, with no object yet under construction, gets the
		// Requests type. A nested Requests falls through unchanged.
		if ((getCurrentObject() == null) && localName.equals("Requests")) {
			// We inject the type so that we do the right thing.
			AttributesImpl newAtts = new AttributesImpl();
			// Existing attributes are copied first so the added type follows them. A null or empty
			// set is skipped.
			if ((attributes != null) && (attributes.getLength() > 0)) {
				newAtts.setAttributes(attributes);
			}
			newAtts.addAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "xsi:type", "CDATA", "Requests");
			super.startElement(uri, localName, qName, newAtts);
			return;
		}

		// Request and Result are typed only while a PlaybackRequests object is current.
		if ((getCurrentObject() instanceof PlaybackRequests) && localName.equals("Request")) {
			// We notice the 'Request' and inject the type so that we do the right thing.
			AttributesImpl newAtts = new AttributesImpl();
			if ((attributes != null) && (attributes.getLength() > 0)) {
				newAtts.setAttributes(attributes);
			}
			newAtts.addAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "xsi:type", "CDATA", "Request");
			super.startElement(uri, localName, qName, newAtts);
			return;
		}

		if ((getCurrentObject() instanceof PlaybackRequests) && localName.equals("Result")) {
			// We notice the 'Result' and inject the type so that we do the right thing.
			AttributesImpl newAtts = new AttributesImpl();
			if ((attributes != null) && (attributes.getLength() > 0)) {
				newAtts.setAttributes(attributes);
			}
			newAtts.addAttribute("http://www.w3.org/2001/XMLSchema-instance", "type", "xsi:type", "CDATA", "Result");
			super.startElement(uri, localName, qName, newAtts);
			return;
		}

		super.startElement(uri, localName, qName, attributes);
	}

} // end of class com.dranetor.proxy.remoteagent.PlaybackSAXParserHandler
