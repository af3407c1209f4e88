/*
 * Holds four public settings for recording requests, three flags and an output directory text, and
 * maps each to an element of the same name. readElement matches the element name and converts flag
 * text with XMLConverter.getBooleanValue, so the elements may arrive in any order and unknown
 * names are ignored. saveContents writes all four in a fixed order, and the two save overloads
 * differ only in the wrapping element. No nested objects are read, since createMember returns
 * null.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RequestRecordingOptions implements IXMLSerializable {

   /**
    * The fields are public with no setters, so callers set them directly. These defaults stay in
    * place for any element that is absent while reading.
    */
   public boolean m_RecordRequests = false;
   public String  m_RecordRequestsOutputDir = "";
   public boolean m_RecordSecurityContext = false;
   public boolean m_RecordSucceededResultDetails = false;

   public RequestRecordingOptions() {
      super();
   }

   public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
      return null;
   }

   public void endElement(String name, Map templates) {
   }

   public void readElement(String name, String data, Attributes attributes, Map templates) {
      if (name.equals("RecordRequests")) {
         m_RecordRequests = XMLConverter.getBooleanValue(data);
      } else if (name.equals("RecordRequestsOutputDir")) {
         // The text is stored as given, with no conversion or trimming by this code.
         m_RecordRequestsOutputDir = data;
      } else if (name.equals("RecordSecurityContext")) {
         m_RecordSecurityContext = XMLConverter.getBooleanValue(data);
      } else if (name.equals("RecordSucceededResultDetails")) {
         m_RecordSucceededResultDetails = XMLConverter.getBooleanValue(data);
      }
   }

   public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
      Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName()));
      // The element name is fixed here, while the header attributes come from the class name.
      String elementName = "CrystalReports.RequestRecordingOptions";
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
      w.writeBooleanElement("RecordRequests", m_RecordRequests, null);
      // The directory is written even when it is the empty default.
      w.writeTextElement("RecordRequestsOutputDir", m_RecordRequestsOutputDir, null);
      w.writeBooleanElement("RecordSecurityContext", m_RecordSecurityContext, null);
      w.writeBooleanElement("RecordSucceededResultDetails", m_RecordSucceededResultDetails, null);
   }

   public void startElement(String name, Map templates, Attributes attributes) {
   }

} // end of class com.dranetor.proxy.remoteagent.RequestRecordingOptions
