/*
 * Holds a printer name, a PaperOrientation, a dissociate flag and an IPageMargins, and supports
 * cloning, content comparison and XML round trips in the same pattern as PageMargins. A new
 * instance starts with no printer name, portrait orientation, the flag false and its own empty
 * PageMargins. Saving writes the three simple values and then the margins object. Reading fills
 * the simple values in readElement and replaces the margins through createMember.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Print settings of a report: printer name, paper orientation, page margins, and whether the page
 * size is kept apart from the printer's paper size.
 */
public class PrintOptions implements IPrintOptions, IClone, IXMLSerializable {

   public PrintOptions () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      PrintOptions copy = new PrintOptions();
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      if (copyTo == null) {
         throw new NullPointerException();
      }
      if (!(copyTo instanceof PrintOptions)) {
         throw new ClassCastException();
      }
      PrintOptions target = (PrintOptions)copyTo;
      // The orientation is copied by reference, which is fine because from_int and from_string
      // only ever hand out the two shared constants.
      target.setPrinterName(printerName);
      target.setPaperOrientation(paperOrientation);
      target.setDissociatePageSizeAndPrinterPaperSize(dissociatePageSizeAndPrinterPaperSize);
      // A deep copy clones the margins through IClone, so the margins object must implement IClone
      // or the cast throws ClassCastException. A shallow copy shares the same margins object.
      if (pageMargins != null && deep) {
         target.setPageMargins((IPageMargins)((IClone)pageMargins).clone(deep));
      }
      else {
         target.setPageMargins(pageMargins);
      }
   }

   /**
    * Accepts any IPrintOptions. Orientation is compared with ==, which holds because only the
    * shared constants exist. The printer name is compared through CloneUtil.equalStrings and the
    * margins through CloneUtil.hasContent.
    */
   public boolean hasContent (Object obj) {
      if (!(obj instanceof IPrintOptions)) {
         return false;
      }
      IPrintOptions rhs = (IPrintOptions)obj;
      return CloneUtil.equalStrings(printerName, rhs.getPrinterName())
         && paperOrientation == rhs.getPaperOrientation()
         && dissociatePageSizeAndPrinterPaperSize == rhs.getDissociatePageSizeAndPrinterPaperSize()
         && CloneUtil.hasContent(pageMargins, rhs.getPageMargins());
   }

   public boolean getDissociatePageSizeAndPrinterPaperSize () {
      return dissociatePageSizeAndPrinterPaperSize;
   }

   public IPageMargins getPageMargins () {
      return pageMargins;
   }

   public PaperOrientation getPaperOrientation () {
      return paperOrientation;
   }

   public String getPrinterName () {
      return printerName;
   }

   public void setDissociatePageSizeAndPrinterPaperSize (boolean dissociatePageSizeAndPrinterPaperSize) {
      this.dissociatePageSizeAndPrinterPaperSize = dissociatePageSizeAndPrinterPaperSize;
   }

   public void setPageMargins (IPageMargins pageMargins) {
      this.pageMargins = pageMargins;
   }

   public void setPaperOrientation (PaperOrientation paperOrientation) {
      this.paperOrientation = paperOrientation;
   }

   public void setPrinterName (String printerName) {
      this.printerName = printerName;
   }

   // XML Serialization interfaces

   private static final String printOptionsTag = "PrintOptions";
   private static final String printerNameTag = "PrinterName";
   private static final String paperOrientationTag = "PaperOrientation";
   private static final String dissociateTag = "DissociatePageSizeAndPrinterPaperSize";
   private static final String pageMarginsTag = "PageMargins";

   private String printerName = null;
   private PaperOrientation paperOrientation = PaperOrientation.portrait;
   private boolean dissociatePageSizeAndPrinterPaperSize = false;
   /**
    * Each instance gets its own margins object, so two new PrintOptions never share margins until
    * setPageMargins or copyTo assigns one.
    */
   private IPageMargins pageMargins = new PageMargins();

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // Only the PageMargins tag stores the created object, replacing the default margins; the
      // object must implement IPageMargins or the cast throws.
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      if (memberTag.equals(pageMarginsTag)) {
         pageMargins = (IPageMargins)result;
      }
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      if (tag.equals(printerNameTag)) {
         printerName = content;
      }
      else if (tag.equals(paperOrientationTag)) {
         // The text must be exactly Portrait or Landscape. Any other text makes from_string throw
         // IndexOutOfBoundsException, which propagates out of this method.
         paperOrientation = PaperOrientation.from_string(content);
      }
      else if (tag.equals(dissociateTag)) {
         dissociatePageSizeAndPrinterPaperSize = XMLConverter.getBooleanValue(content);
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeStartElement(printOptionsTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(printOptionsTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeTextElement(printerNameTag, printerName, null);
      xmlWriter.writeEnumElement(paperOrientationTag, paperOrientation, null);
      xmlWriter.writeBooleanElement(dissociateTag, dissociatePageSizeAndPrinterPaperSize, null);
      // The margins are cast to IXMLSerializable for writing, so any IPageMargins given to
      // setPageMargins must also implement that interface for saving to work.
      xmlWriter.writeObjectElement((IXMLSerializable)pageMargins, pageMarginsTag, xmlSerCntxt);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
