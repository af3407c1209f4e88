/*
 * Holds the state sent with a report request: three formula strings, parameter fields, database
 * connection infos, interactive sort infos and a caching flag. The copy constructor and clone both
 * produce an independent copy; clone builds an empty instance and lets copyTo fill it. While XML
 * is parsed, createMember builds the nested objects from element attributes through ClassFactory,
 * and readElement takes the formulas and the flag from text elements. Both save overloads share
 * saveContents, which writes every member in a fixed order.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class ReportStateInfo implements IReportStateInfo, IClone, IXMLSerializable {

   public ReportStateInfo () {
   }

   /**
    * A null copy yields a default instance. The three nested members are deep-cloned with
    * clone(true), each formula gets its own String object, and the caching flag is copied in every
    * case.
    */
   public ReportStateInfo (final IReportStateInfo copy) {
      if (copy != null) {
         if (copy.getSelectionFormula() != null) {
            selectionFormula = new String(copy.getSelectionFormula());
         }
         if (copy.getViewTimeSelectionFormula() != null) {
            viewTimeSelectionFormula = new String(copy.getViewTimeSelectionFormula());
         }
         if (copy.getGroupSelectionFormula() != null) {
            groupSelectionFormula = new String(copy.getGroupSelectionFormula());
         }
         if (copy.getParameterFields() != null) {
            parameterFields = (Fields)copy.getParameterFields().clone(true);
         }
         if (copy.getDatabaseLogOnInfos() != null) {
            databaseLogOnInfos = (ConnectionInfos)copy.getDatabaseLogOnInfos().clone(true);
         }
         if (copy.getInteractiveSortInfos() != null) {
            interactiveSortInfos = (SortInfos)copy.getInteractiveSortInfos().clone(true);
         }
         clientSupportsCaching = copy.getClientSupportsCaching();
      }
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      // The copy starts with all fields at their defaults, and copyTo then overwrites every one of
      // them.
      ReportStateInfo copy = new ReportStateInfo();
      copyTo(copy, deep);
      return copy;
   }

   /**
    * The formulas and the flag are always assigned directly. Each of the three nested members is
    * cloned only when deep is true and the member is non-null. For example, with deep false,
    * target.getParameterFields() afterwards returns the same Fields object as this one.
    */
   public void copyTo (Object copyTo, boolean deep) {
      //
      //need to implement since clone creates new object and uses this
      //method to copy contents
      //
      //throws null pointer exception
      if (copyTo == null) {
         throw new NullPointerException();
      }

      //verify that copyTo object is compatible with this object
      if (!(copyTo instanceof IReportStateInfo)) {
         throw new ClassCastException();
      }
      IReportStateInfo copyTo2 = (IReportStateInfo)copyTo;
      if (databaseLogOnInfos != null && deep) {
         copyTo2.setDatabaseLogOnInfos(
            (ConnectionInfos)databaseLogOnInfos.clone(deep));
      }
      else {
         copyTo2.setDatabaseLogOnInfos(databaseLogOnInfos);
      }
      if (parameterFields != null && deep) {
         copyTo2.setParameterFields(
            (Fields)parameterFields.clone(deep));
      }
      else {
         copyTo2.setParameterFields(parameterFields);
      }
      copyTo2.setSelectionFormula(selectionFormula);
      copyTo2.setViewTimeSelectionFormula(viewTimeSelectionFormula);
      copyTo2.setGroupSelectionFormula(groupSelectionFormula);
      if (interactiveSortInfos != null && deep) {
         copyTo2.setInteractiveSortInfos(
            (SortInfos)interactiveSortInfos.clone(deep));
      }
      else {
         copyTo2.setInteractiveSortInfos(interactiveSortInfos);
      }
      copyTo2.setClientSupportsCaching(clientSupportsCaching);
   }

   public ConnectionInfos getDatabaseLogOnInfos() {
      return databaseLogOnInfos;
   }

   public Fields getParameterFields() {
      return parameterFields;
   }

   public String getSelectionFormula() {
      return selectionFormula;
   }

   public String getViewTimeSelectionFormula() {
      return viewTimeSelectionFormula;
   }

   public String getGroupSelectionFormula() {
      return groupSelectionFormula;
   }

   public SortInfos getInteractiveSortInfos() {
      return interactiveSortInfos;
   }

   public boolean getClientSupportsCaching() {
      return clientSupportsCaching;
   }

   /**
    * Returns false on null or the wrong type. The nested members are compared through
    * CloneUtil.hasContent and the formulas through CloneUtil.equalStringsIgnoreCase. The flag must
    * match exactly, and the first mismatch ends the check.
    */
   public boolean hasContent (Object obj) {

      if (obj == null) {
         return false;
      }
      if (!(obj instanceof IReportStateInfo)) {
         return false;
      }
      IReportStateInfo rhs = (IReportStateInfo)obj;

      if (!CloneUtil.hasContent(databaseLogOnInfos, rhs.getDatabaseLogOnInfos())) {
         return false;
      }
      if (!CloneUtil.hasContent(parameterFields, rhs.getParameterFields())) {
         return false;
      }
      if (!CloneUtil.equalStringsIgnoreCase(selectionFormula, rhs.getSelectionFormula())) {
         return false;
      }
      if (!CloneUtil.equalStringsIgnoreCase(viewTimeSelectionFormula, rhs.getViewTimeSelectionFormula())) {
         return false;
      }
      if (!CloneUtil.equalStringsIgnoreCase(groupSelectionFormula, rhs.getGroupSelectionFormula())) {
         return false;
      }
      if (!CloneUtil.hasContent(interactiveSortInfos, rhs.getInteractiveSortInfos())) {
         return false;
      }
      if (clientSupportsCaching != rhs.getClientSupportsCaching()) {
         return false;
      }

      return true;
   }

   public void setDatabaseLogOnInfos(final ConnectionInfos databaseLogOnInfos) {
      this.databaseLogOnInfos = databaseLogOnInfos;
   }

   public void setParameterFields(final Fields parameterFields) {
      this.parameterFields = parameterFields;
   }

   public void setSelectionFormula(final String selectionFormula) {
      this.selectionFormula = selectionFormula;
   }

   public void setViewTimeSelectionFormula(String viewTimeSelectionFormula) {
      this.viewTimeSelectionFormula = viewTimeSelectionFormula;
   }

   public void setGroupSelectionFormula(final String groupSelectionFormula) {
      this.groupSelectionFormula = groupSelectionFormula;
   }

   public void setInteractiveSortInfos(final SortInfos interactiveSortInfos) {
      this.interactiveSortInfos = interactiveSortInfos;
   }

   public void setClientSupportsCaching(final boolean clientSupportsCaching) {
      this.clientSupportsCaching = clientSupportsCaching;
   }

   // XML Serialization interfaces

   // tags
   private static final String reportStateInfoTag = "CrystalReports.ReportStateInfo";
   private static final String connectionInfosTag = "ConnectionInfos";
   private static final String selectionFormulaTag = "SelectionFormula";
   private static final String parameterFieldsTag = "ParameterFields";
   private static final String viewTimeSelectionFormulaTag = "ViewTimeSelectionFormula";
   private static final String groupSelectionFormulaTag = "GroupSelectionFormula";
   private static final String sortInfosTag = "SortInfos";
   private static final String clientSupportsCachingTag = "ClientSupportsCaching";

   /**
    * All members start null or false, and each save call writes whatever values they hold at that
    * moment.
    */
   private ConnectionInfos databaseLogOnInfos = null;
   private Fields parameterFields = null;
   private String selectionFormula = null;
   private String viewTimeSelectionFormula = null;
   private String groupSelectionFormula = null;
   private SortInfos interactiveSortInfos = null;
   private boolean clientSupportsCaching = false;

   /**
    * No per-element setup is needed; work happens in createMember and readElement.
    */
   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   /**
    * ClassFactory builds an object for any member tag from the element's attributes, and _f is
    * passed through unchanged. Only three tags store the result; for any other tag the object is
    * returned without being kept.
    */
   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      // If the factory produces a different type for one of these tags, the cast throws
      // ClassCastException.
      if (memberTag.equals(connectionInfosTag)) {
         databaseLogOnInfos = (ConnectionInfos)result;
      }
      else if (memberTag.equals(parameterFieldsTag)) {
         parameterFields = (Fields)result;
      }
      else if (memberTag.equals(sortInfosTag)) {
         interactiveSortInfos = (SortInfos)result;
      }
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Text content for tags other than the three formulas and the caching flag is ignored.
      if (tag.equals(selectionFormulaTag)) {
         selectionFormula = content;
      }
      else if (tag.equals(viewTimeSelectionFormulaTag)) {
         viewTimeSelectionFormula = content;
      }
      else if (tag.equals(groupSelectionFormulaTag)) {
         groupSelectionFormula = content;
      }
      else if (tag.equals(clientSupportsCachingTag)) {
         // XMLConverter.getBooleanValue turns the text content into the flag.
         clientSupportsCaching = XMLConverter.getBooleanValue(content);
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // The header attributes come from getClass(), so a subclass is described by its own runtime
      // class name rather than this one.
      xmlWriter.writeStartElement(reportStateInfoTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(reportStateInfoTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Writes the caller's element tag, the literal "2" and this object through
      // writeStartObjectElement before the contents.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   /**
    * The write order differs from the one copyTo and hasContent use. The reading side matches by
    * tag name, not position, so the order does not affect reading back.
    */
   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeObjectElement(parameterFields, parameterFieldsTag, xmlSerCntxt);
      xmlWriter.writeObjectElement(databaseLogOnInfos, connectionInfosTag, xmlSerCntxt);
      xmlWriter.writeTextElement(selectionFormulaTag, selectionFormula, null);
      xmlWriter.writeTextElement(viewTimeSelectionFormulaTag, viewTimeSelectionFormula, null);
      xmlWriter.writeTextElement(groupSelectionFormulaTag, groupSelectionFormula, null);
      xmlWriter.writeObjectElement(interactiveSortInfos, sortInfosTag, xmlSerCntxt);
      // The flag is written even when it is false.
      xmlWriter.writeBooleanElement(clientSupportsCachingTag, clientSupportsCaching, null);
   }

   public void endElement (String tag, Map namespaceMap) {
   }

}
