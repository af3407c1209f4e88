/*
 * Ordered list of ISortInfo entries that the XML serialization framework fills and writes. Reading
 * goes through createMember, which appends SortInfo children. Writing goes through either save
 * overload, which opens an element and has saveContents write each entry under the SortInfo tag.
 * The text and element callbacks are empty.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Ordered list of interactive sort infos that reads and writes itself as XML.
 */
public class SortInfos extends ReportSDKVector implements IClone, IXMLSerializable {

   public SortInfos () {
   }

   public ISortInfo getSortInfo (int index) {
      // Casts on read, so an entry of another type throws ClassCastException here and in
      // saveContents.
      return (ISortInfo)get(index);
   }

   // XML Serialization interfaces

   private static final String sortInfosTag = "SortInfos";
   private static final String sortInfoTag = "SortInfo";

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      // A null result is not appended, and children with other tags are not kept; either way the
      // created object is returned.
      if (memberTag.equals(sortInfoTag) && result != null) {
         add(result);
      }
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Document-level form: the header attributes come from this class's XML name, looked up from
      // its Java class name.
      xmlWriter.writeStartElement(sortInfosTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(sortInfosTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Nested form: the caller chooses the element name, and the writer is given this list as the
      // object to describe.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      for (int i = 0; i < size(); i++) {
         xmlWriter.writeObjectElement((IXMLSerializable)getSortInfo(i), sortInfoTag, xmlSerCntxt);
      }
   }

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
