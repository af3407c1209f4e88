/*
 * Holds a report's rowset and display options as plain values: a select-distinct flag, the initial
 * data context and report part name, record and batch counts, and an optional ReportStyle. Every
 * field is a boolean, a String, an int or a ReportStyle reference, so copyTo copies values only
 * and ignores the deep flag. Saving writes each value as a flat child element, and readElement
 * parses them back. createMember always returns null because no field is a nested XML object.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Options of a report document: rowset limits and batch sizes, select-distinct, the initial report
 * part and the report style. The defaults match those of the rowset controller.
 */
public class ReportOptions implements IReportOptions, IClone, IXMLSerializable {

   public ReportOptions () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      ReportOptions copy = new ReportOptions();
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      if (copyTo == null) {
         throw new NullPointerException();
      }
      // A null target throws NullPointerException; a target that is not a ReportOptions throws
      // ClassCastException.
      if (!(copyTo instanceof ReportOptions)) {
         throw new ClassCastException();
      }
      ReportOptions target = (ReportOptions)copyTo;
      target.setEnableSelectDistinctRecords(enableSelectDistinctRecords);
      target.setInitialDataContext(initialDataContext);
      target.setInitialReportPartName(initialReportPartName);
      target.setMaxNumOfRecords(maxNumOfRecords);
      target.setNumOfBrowsingRecords(numOfBrowsingRecords);
      target.setNumOfCachedBatches(numOfCachedBatches);
      // The style is copied by reference, even in a deep copy.
      target.setReportStyle(reportStyle);
      target.setRowsetBatchSize(rowsetBatchSize);
   }

   /**
    * Accepts any IReportOptions and compares all eight values. The style is compared with ==, so
    * two styles match only when they are the same instance.
    */
   public boolean hasContent (Object obj) {
      if (!(obj instanceof IReportOptions)) {
         return false;
      }
      IReportOptions rhs = (IReportOptions)obj;
      return enableSelectDistinctRecords == rhs.getEnableSelectDistinctRecords()
         && CloneUtil.equalStrings(initialDataContext, rhs.getInitialDataContext())
         && CloneUtil.equalStrings(initialReportPartName, rhs.getInitialReportPartName())
         && maxNumOfRecords == rhs.getMaxNumOfRecords()
         && numOfBrowsingRecords == rhs.getNumOfBrowsingRecords()
         && numOfCachedBatches == rhs.getNumOfCachedBatches()
         && reportStyle == rhs.getReportStyle()
         && rowsetBatchSize == rhs.getRowsetBatchSize();
   }

   public boolean getEnableSelectDistinctRecords () {
      return enableSelectDistinctRecords;
   }

   public String getInitialDataContext () {
      return initialDataContext;
   }

   public String getInitialReportPartName () {
      return initialReportPartName;
   }

   public int getMaxNumOfRecords () {
      return maxNumOfRecords;
   }

   public int getNumOfBrowsingRecords () {
      return numOfBrowsingRecords;
   }

   public int getNumOfCachedBatches () {
      return numOfCachedBatches;
   }

   public ReportStyle getReportStyle () {
      return reportStyle;
   }

   public int getRowsetBatchSize () {
      return rowsetBatchSize;
   }

   public void setEnableSelectDistinctRecords (boolean enableSelectDistinctRecords) {
      this.enableSelectDistinctRecords = enableSelectDistinctRecords;
   }

   public void setInitialDataContext (String initialDataContext) {
      this.initialDataContext = initialDataContext;
   }

   public void setInitialReportPartName (String initialReportPartName) {
      this.initialReportPartName = initialReportPartName;
   }

   public void setMaxNumOfRecords (int maxNumOfRecords) {
      this.maxNumOfRecords = maxNumOfRecords;
   }

   public void setNumOfBrowsingRecords (int numOfBrowsingRecords) {
      this.numOfBrowsingRecords = numOfBrowsingRecords;
   }

   public void setNumOfCachedBatches (int numOfCachedBatches) {
      this.numOfCachedBatches = numOfCachedBatches;
   }

   public void setReportStyle (ReportStyle reportStyle) {
      this.reportStyle = reportStyle;
   }

   public void setRowsetBatchSize (int rowsetBatchSize) {
      this.rowsetBatchSize = rowsetBatchSize;
   }

   // XML Serialization interfaces

   private static final String reportOptionsTag = "ReportOptions";
   private static final String enableSelectDistinctRecordsTag = "EnableSelectDistinctRecords";
   private static final String initialDataContextTag = "InitialDataContext";
   private static final String initialReportPartNameTag = "InitialReportPartName";
   private static final String maxNumOfRecordsTag = "MaxNumOfRecords";
   private static final String numOfBrowsingRecordsTag = "NumOfBrowsingRecords";
   private static final String numOfCachedBatchesTag = "NumOfCachedBatches";
   private static final String reportStyleTag = "ReportStyle";
   private static final String rowsetBatchSizeTag = "RowsetBatchSize";

   private boolean enableSelectDistinctRecords = false;
   private String initialDataContext = null;
   private String initialReportPartName = null;
   /**
    * The initial values are -1 for the maximum record count and the cached batch count, and 100
    * for browsing records and rowset batch size. readElement overwrites only fields whose elements
    * appear, so these values stay in an instance built from XML that lacks them.
    */
   private int maxNumOfRecords = -1;
   private int numOfBrowsingRecords = 100;
   private int numOfCachedBatches = -1;
   private ReportStyle reportStyle = null;
   private int rowsetBatchSize = 100;

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // No field here is an object with its own XML form, so no nested object is ever created for
      // any tag.
      return null;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Each known tag sets exactly one field and unknown tags are ignored. Numbers are parsed
      // with XMLConverter.getInt and the flag with getBooleanValue.
      if (tag.equals(enableSelectDistinctRecordsTag)) {
         enableSelectDistinctRecords = XMLConverter.getBooleanValue(content);
      }
      else if (tag.equals(initialDataContextTag)) {
         initialDataContext = content;
      }
      else if (tag.equals(initialReportPartNameTag)) {
         initialReportPartName = content;
      }
      else if (tag.equals(maxNumOfRecordsTag)) {
         maxNumOfRecords = XMLConverter.getInt(content);
      }
      else if (tag.equals(numOfBrowsingRecordsTag)) {
         numOfBrowsingRecords = XMLConverter.getInt(content);
      }
      else if (tag.equals(numOfCachedBatchesTag)) {
         numOfCachedBatches = XMLConverter.getInt(content);
      }
      else if (tag.equals(reportStyleTag)) {
         // The style is stored as its int code. A value written from reportStyle.value() is read
         // back through ReportStyle.from_int, so the round trip needs from_int to accept every
         // code that value() returns.
         reportStyle = ReportStyle.from_int(XMLConverter.getInt(content));
      }
      else if (tag.equals(rowsetBatchSizeTag)) {
         rowsetBatchSize = XMLConverter.getInt(content);
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Top-level form: the header attributes come from the runtime class name, so a subclass is
      // saved under its own class name.
      xmlWriter.writeStartElement(reportOptionsTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(reportOptionsTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Nested form: the caller chooses the element tag, and the body is the same as in the
      // top-level form.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Written in field declaration order; readElement dispatches on the tag, so the order is not
      // needed for reading.
      xmlWriter.writeBooleanElement(enableSelectDistinctRecordsTag, enableSelectDistinctRecords, null);
      xmlWriter.writeTextElement(initialDataContextTag, initialDataContext, null);
      xmlWriter.writeTextElement(initialReportPartNameTag, initialReportPartName, null);
      xmlWriter.writeIntElement(maxNumOfRecordsTag, maxNumOfRecords, null);
      xmlWriter.writeIntElement(numOfBrowsingRecordsTag, numOfBrowsingRecords, null);
      xmlWriter.writeIntElement(numOfCachedBatchesTag, numOfCachedBatches, null);
      // Without a style the element is left out, and reading keeps the null default.
      if (reportStyle != null) {
         xmlWriter.writeIntElement(reportStyleTag, reportStyle.value(), null);
      }
      // Written after the optional style element, so the batch size is saved whether or not a
      // style is set.
      xmlWriter.writeIntElement(rowsetBatchSizeTag, rowsetBatchSize, null);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
