/*
 * Gathers every part of a report document in one object that can be cloned, compared by content
 * and serialized to XML. The scalars are handled directly: remote ID, name, option bits, major and
 * minor version, and timestamp. The seven object members are the UID bag, database, data
 * definition, report definition, report options, summary info and print options. They are copied
 * through copyMember, compared through CloneUtil.hasContent, written with writeObjectElement and
 * restored through createMember.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A report document: remote ID and UID bag, name, option bits, version, timestamp, and its
 * database, data definition, report definition, report options, summary info and print options.
 */
public class ReportDocument implements IReportDocument, IClone, IXMLSerializable {

   public ReportDocument () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      ReportDocument copy = new ReportDocument();
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      if (copyTo == null) {
         throw new NullPointerException();
      }
      if (!(copyTo instanceof ReportDocument)) {
         throw new ClassCastException();
      }
      ReportDocument target = (ReportDocument)copyTo;
      // Fields are assigned directly rather than through setters, which also carries over the
      // version numbers; they have setters but no getters.
      target.remoteID = remoteID;
      target.name = name;
      target.options = options;
      target.majorVersion = majorVersion;
      target.minorVersion = minorVersion;
      // Date is mutable, so a deep copy makes a new Date with the same millisecond value. After a
      // deep copy, calling setTime on the original's timestamp leaves the copy unchanged, whereas
      // a shallow copy shares the Date and sees the change.
      target.timestamp = (timestamp != null && deep) ? new Date(timestamp.getTime()) : timestamp;
      target.uid = (PropertyBag)copyMember(uid, deep);
      target.database = (IDatabase)copyMember(database, deep);
      target.dataDefinition = (IDataDefinition)copyMember(dataDefinition, deep);
      target.reportDefinition = (IReportDefinition)copyMember(reportDefinition, deep);
      target.reportOptions = (IReportOptions)copyMember(reportOptions, deep);
      target.summaryInfo = (ISummaryInfo)copyMember(summaryInfo, deep);
      target.printOptions = (IPrintOptions)copyMember(printOptions, deep);
   }

   /**
    * With deep true every non-null member must implement IClone, or the cast throws
    * ClassCastException. Null stays null, and deep false returns the same reference.
    */
   private static Object copyMember (Object member, boolean deep) {
      return (member != null && deep) ? ((IClone)member).clone(deep) : member;
   }

   /**
    * Only a ReportDocument matches, not any IReportDocument, because the comparison reads the
    * private fields of rhs directly, including the print options and version numbers that the
    * interface does not expose.
    */
   public boolean hasContent (Object obj) {
      if (!(obj instanceof ReportDocument)) {
         return false;
      }
      ReportDocument rhs = (ReportDocument)obj;
      return CloneUtil.equalStrings(remoteID, rhs.remoteID)
         && CloneUtil.equalStrings(name, rhs.name)
         && options == rhs.options
         && majorVersion == rhs.majorVersion
         && minorVersion == rhs.minorVersion
         && CloneUtil.equalObjects(timestamp, rhs.timestamp)
         && CloneUtil.hasContent(uid, rhs.uid)
         && CloneUtil.hasContent(database, rhs.database)
         && CloneUtil.hasContent(dataDefinition, rhs.dataDefinition)
         && CloneUtil.hasContent(reportDefinition, rhs.reportDefinition)
         && CloneUtil.hasContent(reportOptions, rhs.reportOptions)
         && CloneUtil.hasContent(summaryInfo, rhs.summaryInfo)
         && CloneUtil.hasContent(printOptions, rhs.printOptions);
   }

   public IDataDefinition getDataDefinition () {
      return dataDefinition;
   }

   public IDatabase getDatabase () {
      return database;
   }

   public String getName () {
      return name;
   }

   public int getOptions () {
      return options;
   }

   /**
    * Print options exist only on the class, so code holding an IReportDocument must cast to reach
    * them.
    */
   public IPrintOptions getPrintOptions () {
      return printOptions;
   }

   public String getRemoteID () {
      return remoteID;
   }

   public IReportDefinition getReportDefinition () {
      return reportDefinition;
   }

   public IReportOptions getReportOptions () {
      return reportOptions;
   }

   public ISummaryInfo getSummaryInfo () {
      return summaryInfo;
   }

   public Date getTimestamp () {
      return timestamp;
   }

   public PropertyBag getUID () {
      return uid;
   }

   public void setDataDefinition (IDataDefinition dataDefinition) {
      this.dataDefinition = dataDefinition;
   }

   public void setDatabase (IDatabase database) {
      this.database = database;
   }

   /**
    * The version numbers are read back only by copyTo, hasContent and saveContents.
    */
   public void setMajorVersion (int majorVersion) {
      this.majorVersion = majorVersion;
   }

   public void setMinorVersion (int minorVersion) {
      this.minorVersion = minorVersion;
   }

   public void setName (String name) {
      this.name = name;
   }

   public void setOptions (int options) {
      this.options = options;
   }

   public void setPrintOptions (IPrintOptions printOptions) {
      this.printOptions = printOptions;
   }

   public void setRemoteID (String remoteID) {
      this.remoteID = remoteID;
   }

   public void setReportDefinition (IReportDefinition reportDefinition) {
      this.reportDefinition = reportDefinition;
   }

   public void setReportOptions (IReportOptions reportOptions) {
      this.reportOptions = reportOptions;
   }

   public void setSummaryInfo (ISummaryInfo summaryInfo) {
      this.summaryInfo = summaryInfo;
   }

   public void setUID (PropertyBag uid) {
      this.uid = uid;
   }

   // XML Serialization interfaces

   private static final String reportDocumentTag = "ReportDocument";
   private static final String remoteIDTag = "RemoteID";
   private static final String nameTag = "Name";
   private static final String optionsTag = "Options";
   private static final String majorVersionTag = "MajorVersion";
   private static final String minorVersionTag = "MinorVersion";
   private static final String timestampTag = "Timestamp";
   private static final String uidTag = "UID";
   private static final String databaseTag = "Database";
   private static final String dataDefinitionTag = "DataDefinition";
   private static final String reportDefinitionTag = "ReportDefinition";
   private static final String reportOptionsTag = "ReportOptions";
   private static final String summaryInfoTag = "SummaryInfo";
   private static final String printOptionsTag = "PrintOptions";

   private String remoteID = null;
   private String name = null;
   private int options = 0;
   private int majorVersion = 0;
   private int minorVersion = 0;
   private Date timestamp = null;
   /**
    * The UID bag, report options, summary info and print options start as fresh objects, while
    * database, data definition and report definition start as null.
    */
   private PropertyBag uid = new PropertyBag();
   private IDatabase database = null;
   private IDataDefinition dataDefinition = null;
   private IReportDefinition reportDefinition = null;
   private IReportOptions reportOptions = new ReportOptions();
   private ISummaryInfo summaryInfo = new SummaryInfo();
   private IPrintOptions printOptions = new PrintOptions();

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // Builds the nested object from the element attributes and stores it in the field whose tag
      // matches. The UID tag expects a PropertyBag and each other tag the matching interface,
      // otherwise the cast throws ClassCastException. Unknown tags change no field but still
      // return the object.
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      if (memberTag.equals(uidTag)) {
         uid = (PropertyBag)result;
      }
      else if (memberTag.equals(databaseTag)) {
         database = (IDatabase)result;
      }
      else if (memberTag.equals(dataDefinitionTag)) {
         dataDefinition = (IDataDefinition)result;
      }
      else if (memberTag.equals(reportDefinitionTag)) {
         reportDefinition = (IReportDefinition)result;
      }
      else if (memberTag.equals(reportOptionsTag)) {
         reportOptions = (IReportOptions)result;
      }
      else if (memberTag.equals(summaryInfoTag)) {
         summaryInfo = (ISummaryInfo)result;
      }
      else if (memberTag.equals(printOptionsTag)) {
         printOptions = (IPrintOptions)result;
      }
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Reads the scalar elements by tag; a field whose element is absent keeps its initial value.
      if (tag.equals(remoteIDTag)) {
         remoteID = content;
      }
      else if (tag.equals(nameTag)) {
         name = content;
      }
      else if (tag.equals(optionsTag)) {
         options = XMLConverter.getInt(content);
      }
      else if (tag.equals(majorVersionTag)) {
         majorVersion = XMLConverter.getInt(content);
      }
      else if (tag.equals(minorVersionTag)) {
         minorVersion = XMLConverter.getInt(content);
      }
      else if (tag.equals(timestampTag)) {
         // The text is parsed with a null time zone argument, while saveContents formats it with
         // the writer's save time zone.
         timestamp = XMLConverter.getDate(content, null);
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Top-level form: the header attributes come from the runtime class name.
      xmlWriter.writeStartElement(reportDocumentTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(reportDocumentTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Nested form: the caller chooses the element tag, and the body is the same as in the
      // top-level form.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeTextElement(remoteIDTag, remoteID, null);
      xmlWriter.writeTextElement(nameTag, name, null);
      xmlWriter.writeIntElement(optionsTag, options, null);
      xmlWriter.writeIntElement(majorVersionTag, majorVersion, null);
      xmlWriter.writeIntElement(minorVersionTag, minorVersion, null);
      // The element is left out when there is no timestamp, so reading such a document keeps the
      // field null.
      if (timestamp != null) {
         xmlWriter.writeTextElement(timestampTag, XMLConverter.getDateString(timestamp, xmlWriter.getSaveTimeZone()), null);
      }
      xmlWriter.writeObjectElement(uid, uidTag, xmlSerCntxt);
      // Each object member is cast to IXMLSerializable, so any implementation passed to a setter
      // must also implement that interface for saving to work.
      xmlWriter.writeObjectElement((IXMLSerializable)database, databaseTag, xmlSerCntxt);
      xmlWriter.writeObjectElement((IXMLSerializable)dataDefinition, dataDefinitionTag, xmlSerCntxt);
      xmlWriter.writeObjectElement((IXMLSerializable)reportDefinition, reportDefinitionTag, xmlSerCntxt);
      xmlWriter.writeObjectElement((IXMLSerializable)reportOptions, reportOptionsTag, xmlSerCntxt);
      xmlWriter.writeObjectElement((IXMLSerializable)summaryInfo, summaryInfoTag, xmlSerCntxt);
      xmlWriter.writeObjectElement((IXMLSerializable)printOptions, printOptionsTag, xmlSerCntxt);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
