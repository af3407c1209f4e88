/*
 * A wrapper that exposes one AdvancedReportSource through the report-source, advanced
 * report-source, XML-serialization and Externalizable interfaces. Almost every method forwards
 * unchanged to that single delegate, which a constructor creates or readExternal recreates. The
 * exceptions are the two XML save methods, which write this class's own element around the
 * delegate's contents, and the three parameter-prompting methods, which throw instead of
 * delegating. dispose, which finalize also calls, releases the delegate.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

public class NonDCPAdvancedReportSource implements IReportSource, IAdvancedReportSource, IXMLSerializable, Externalizable {
   /**
    * The single delegate behind every report, state and serialization call; only writeExternal and
    * dispose check it for null, and every other method dereferences it directly.
    */
   private AdvancedReportSource advancedSource = null;
   /**
    * Holds the same literal that the first save method writes as its start and end element name.
    */
   private static final String ELEMENT_NAME = "CrystalReports.NonDCPAdvancedReportSource";

   /**
    * Public no-argument constructor, which Externalizable deserialization needs because it runs
    * before readExternal; the delegate created here is not tied to any document.
    */
   public NonDCPAdvancedReportSource() {
      this.advancedSource = new AdvancedReportSource();
   }

   /**
    * Package-private; the delegate is bound to the given client document.
    */
   NonDCPAdvancedReportSource(ReportClientDocument document) {
      this.advancedSource = new AdvancedReportSource(document);
   }

   /**
    * Discards whatever delegate exists and builds a fresh one that reads the whole stream, so the
    * restored state comes only from the delegate's own format.
    */
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      this.advancedSource = new AdvancedReportSource();
      this.advancedSource.readExternal(input);
   }

   /**
    * Writes only the delegate's data and adds no header of its own, which is why readExternal can
    * hand the stream straight to a new delegate.
    */
   public void writeExternal(ObjectOutput output) throws IOException {
      if (this.advancedSource != null) {
         this.advancedSource.writeExternal(output);
      }

   }

   /**
    * Also runs from finalize, so the delegate's dispose can be reached once by an explicit call
    * and again when the object is collected.
    */
   public void dispose() {
      if (this.advancedSource != null) {
         this.advancedSource.dispose();
      }

   }

   /**
    * The viewing operations from here on pass the context through untouched and return the
    * delegate's result, letting its exceptions propagate unchanged.
    */
   public ITotallerNodeID drillGraph(IDrillDownRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.drillGraph(context);
   }

   public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.drillReportPart(context);
   }

   public InputStream export(IExportOptions options, IRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.export(options, context);
   }

   public int findGroup(IFindGroupRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.findGroup(context);
   }

   public int findText(IFindTextRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.findText(context);
   }

   public String getClassFactoryName() {
      return this.advancedSource.getClassFactoryName();
   }

   public Object getDocument() {
      return this.advancedSource.getDocument();
   }

   public ReportPartIDs getInitialReportPart() throws ReportSDKExceptionBase {
      return this.advancedSource.getInitialReportPart();
   }

   public ReportPartIDs getInitialReportPartEx(IRequestContextBase base) throws ReportSDKExceptionBase {
      return this.advancedSource.getInitialReportPartEx(base);
   }

   public int getLastPageNumber(IRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.getLastPageNumber(context);
   }

   public InputStream getPage(IPageRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.getPage(context);
   }

   public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo info) throws ReportSDKExceptionBase {
      return this.advancedSource.getPromptDatabaseLogOnInfos(info);
   }

   public Fields getPromptParameterFields(IPromptingRequestInfo info) throws ReportSDKExceptionBase {
      return this.advancedSource.getPromptParameterFields(info);
   }

   public ReportInfo getReportInfo(IRequestContextBase base) throws ReportSDKExceptionBase {
      return this.advancedSource.getReportInfo(base);
   }

   public InputStream getReportParts(IReportPartRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.getReportParts(context);
   }

   public InputStream getTotaller(ITotallerRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.getTotaller(context);
   }

   public Alerts getTriggeredAlerts(IRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.getTriggeredAlerts(context);
   }

   public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.navigateToReportPart(context);
   }

   public void refresh() throws ReportSDKExceptionBase {
      this.advancedSource.refresh();
   }

   public String getExportInfo(IGetExportInfoRequestContext context) throws ReportSDKExceptionBase {
      return this.advancedSource.getExportInfo(context);
   }

   /**
    * The state string is produced and consumed entirely by the delegate, so a string from
    * saveState is meant to be fed back through loadState.
    */
   public void loadState(String state) {
      this.advancedSource.loadState(state);
   }

   public String saveState() {
      return this.advancedSource.saveState();
   }

   public DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int recordNumber, IGroupPath pageGroupPath, String name) throws ReportSDKException {
      return this.advancedSource.mapRecordToPage(groupPath, recordNumber, pageGroupPath, name);
   }

   /**
    * Returns whatever the delegate creates; the new source is not wrapped in this class.
    */
   public Object newReportSource(Object source, Locale locale) throws ReportSDKExceptionBase {
      return this.advancedSource.newReportSource(source, locale);
   }

   public void setReportSourceFactory(Object factory) {
      this.advancedSource.setReportSourceFactory(factory);
   }

   /**
    * Releases the delegate when the wrapper is garbage-collected, in case dispose was never called
    * explicitly.
    */
   protected void finalize() {
      this.dispose();
   }

   public PropertyBag getServerCapabilities() throws ReportSDKExceptionBase {
      return this.advancedSource.getServerCapabilities();
   }

   /**
    * Like endElement, readElement and startElement, this XML-reading callback forwards directly,
    * so parsing rebuilds the delegate's state with no fields of the wrapper involved.
    */
   public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map map, boolean[] flags) {
      return this.advancedSource.createMember(name, attributes, context, map, flags);
   }

   public void endElement(String name, Map map) {
      this.advancedSource.endElement(name, map);
   }

   public void readElement(String name, String value, Attributes attributes, Map map) {
      this.advancedSource.readElement(name, value, attributes, map);
   }

   /**
    * Writes a top-level element whose header attributes come from this class's name converted to
    * XML form, then writes the delegate's contents inside it.
    */
   public void save(XMLWriter writer, XMLSerializationContext context) throws IOException {
      String xmlName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      writer.writeStartElement("CrystalReports.NonDCPAdvancedReportSource", XMLSerializationHelper.getHeaderAttributes(xmlName));
      this.saveContents(writer, context);
      writer.writeEndElement("CrystalReports.NonDCPAdvancedReportSource");
   }

   /**
    * Form used when this object is nested in another document: the caller supplies the element
    * name, and the start element is written for this wrapper rather than for the delegate.
    */
   public void save(XMLWriter writer, String elementName, XMLSerializationContext context) throws IOException {
      writer.writeStartObjectElement(elementName, "2", this, context);
      this.saveContents(writer, context);
      writer.writeEndElement(elementName);
   }

   /**
    * Adds no fields of its own, so the serialized body is exactly what the delegate writes.
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException {
      this.advancedSource.saveContents(writer, context);
   }

   public void startElement(String name, Map map, Attributes attributes) {
      this.advancedSource.startElement(name, map, attributes);
   }

   /**
    * Not supported: this method and the next two throw a ReportSDKException with the same fixed
    * code and a null message, without calling the delegate.
    */
   public PropertyBag getParamPromptingInfo(IPromptingRequestInfo info) throws ReportSDKException {
      throw new ReportSDKException(-2147467231, null);
   }

   public PropertyBag getParamPromptingInfo(IReportStateInfo info, Fields fields, PropertyBag bag) throws ReportSDKException {
      throw new ReportSDKException(-2147467231, null);
   }

   public PropertyBag resolveParamPromptingResult(IPromptingRequestInfo info, Object result) throws ReportSDKException {
      throw new ReportSDKException(-2147467231, null);
   }

   /**
    * This getter and getProductLocale report the delegate's locales unchanged.
    */
   public Locale getPreferredViewingLocale() {
      return this.advancedSource.getPreferredViewingLocale();
   }

   public Locale getProductLocale() {
      return this.advancedSource.getProductLocale();
   }
}
