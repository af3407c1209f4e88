/*
 * A logon holder with no fields, carried as an empty object through cloning and XML. clone returns
 * a fresh instance. copyTo only checks that its target is non-null and of this class. hasContent
 * is true for any instance of this class. Saving writes an element with no children, either a
 * RepositoryLogonInfo element with header attributes taken from the class name or an object
 * element under a tag the caller names. The read callbacks accept anything and store nothing.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Logon to the repository that a document is opened from. The client code sets no member of it;
 * it is carried with the open requests and the document state.
 */
public class RepositoryLogonInfo implements IRepositoryLogonInfo, IClone, IXMLSerializable {

   public RepositoryLogonInfo () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      // With no state to carry, the deep flag has no effect and the copy never goes through
      // copyTo.
      return new RepositoryLogonInfo();
   }

   public void copyTo (Object copyTo, boolean deep) {
      if (copyTo == null) {
         throw new NullPointerException();
      }
      // A wrong target type fails with ClassCastException. A matching target is left unchanged
      // because there is nothing to copy.
      if (!(copyTo instanceof RepositoryLogonInfo)) {
         throw new ClassCastException();
      }
   }

   public boolean hasContent (Object obj) {
      // Null and other types give false, since instanceof is false for null.
      return obj instanceof RepositoryLogonInfo;
   }

   // XML Serialization interfaces

   private static final String repositoryLogonInfoTag = "RepositoryLogonInfo";

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      return null;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeStartElement(repositoryLogonInfoTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(repositoryLogonInfoTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   /**
    * Writes nothing, so both save overloads produce an element with no children.
    */
   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
