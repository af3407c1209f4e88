/*
 * Keeps the title and author strings of a document and copies, compares and transfers them as XML.
 * clone builds an empty object and fills it through copyTo, which sets both strings on the target.
 * Deep and shallow copies are alike because strings are immutable. On load, readElement puts the
 * text of a Title or Author child into the matching field. On save, those same two children are
 * written inside either a SummaryInfo element or an object element under a tag the caller names.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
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
 * Summary information of a report document: its title and author.
 */
public class SummaryInfo implements ISummaryInfo, IClone, IXMLSerializable {

   public SummaryInfo () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      SummaryInfo copy = new SummaryInfo();
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      if (copyTo == null) {
         throw new NullPointerException();
      }
      if (!(copyTo instanceof SummaryInfo)) {
         throw new ClassCastException();
      }
      ((SummaryInfo)copyTo).setTitle(title);
      ((SummaryInfo)copyTo).setAuthor(author);
   }

   public boolean hasContent (Object obj) {
      // Compares against any ISummaryInfo, not only this class. Null and other types give false.
      if (!(obj instanceof ISummaryInfo)) {
         return false;
      }
      // Both fields must match. CloneUtil.equalStrings decides how null values compare.
      return CloneUtil.equalStrings(title, ((ISummaryInfo)obj).getTitle())
         && CloneUtil.equalStrings(author, ((ISummaryInfo)obj).getAuthor());
   }

   public String getTitle () {
      return title;
   }

   public void setTitle (String title) {
      this.title = title;
   }

   public String getAuthor () {
      return author;
   }

   public void setAuthor (String author) {
      this.author = author;
   }

   // XML Serialization interfaces

   private static final String summaryInfoTag = "SummaryInfo";
   private static final String titleTag = "Title";
   private static final String authorTag = "Author";

   /**
    * Null until set or read from XML. A null value is passed as is to writeTextElement when
    * saving.
    */
   private String title = null;
   private String author = null;

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      return null;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Tags other than Title and Author are ignored, and a repeated tag overwrites the earlier
      // value.
      if (tag.equals(titleTag)) {
         title = content;
      }
      else if (tag.equals(authorTag)) {
         author = content;
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeStartElement(summaryInfoTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(summaryInfoTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Title is written before Author, but readElement does not depend on that order.
      xmlWriter.writeTextElement(titleTag, title, null);
      xmlWriter.writeTextElement(authorTag, author, null);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
