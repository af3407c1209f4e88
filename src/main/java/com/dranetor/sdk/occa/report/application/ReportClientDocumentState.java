/*
 * Holds the saved state of a client document (modified flag, cookie, server name, document
 * options, security context, UID bag, repository logon, communication adapter and client time
 * zone) and converts it to and from XML through the IXMLSerializable callbacks. saveContents
 * writes plain values as text elements and the object members as nested object elements. On load,
 * readElement parses the text elements and createMember builds the nested objects with
 * ClassFactory, assigning each by element name. The cookie is encrypted on write and decrypted on
 * read with PasswordEncryptHelper.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.Attributes;

public class ReportClientDocumentState implements IXMLSerializable {
  private boolean modified = false;
  
  private String cookie = null;
  
  private String reportAppServer = null;
  
  /**
   * Replaced, not merged, when a SecurityContext element is loaded.
   */
  private ISecurityContext securityContext = null;
  
  private PropertyBag uid = null;
  
  private IRepositoryLogonInfo repositoryLogon = null;
  
  private int documentOptions = 0;
  
  private ICommunicationAdapter communicationAdapter = null;
  
  /**
   * Persisted by its ID under "CLIENT_TIMEZONE_DESP" and written only when set, so it stays null
   * after loading XML that lacks it.
   */
  private TimeZone clientTimeZone = null;
  
  private static final String ROOT_ELEMENT = "CrystalReports.ReportClientDocumentState";
  
  private static final String MODIFIED_TAG = "Modified";
  
  private static final String COOKIE_TAG = "Cookie";
  
  private static final String REPORT_APP_SERVER_TAG = "ReportAppServer";
  
  private static final String DOCUMENT_OPTIONS_TAG = "DocumentOptions";
  
  private static final String SECURITY_CONTEXT_TAG = "SecurityContext";
  
  private static final String UID_TAG = "UID";
  
  private static final String REPOSITORY_LOGON_TAG = "RepositoryLogon";
  
  private static final String COMMUNICATION_ADAPTER_TAG = "CommunicationAdapter";
  
  /**
   * Builds the member with ClassFactory from the element's attributes and stores it in the field
   * matching the element name; an unrecognised name still returns the object but changes no field.
   */
  public Object createMember(String elementName, Attributes attributes, XMLSerializationContext context, 
      Map map, boolean[] created) {
    Object member = null;
    member = ClassFactory.createObject(attributes, context, created);
    if (elementName.equals("SecurityContext")) {
      this.securityContext = (ISecurityContext)member;
    } else if (elementName.equals("UID")) {
      this.uid = (PropertyBag)member;
    } else if (elementName.equals("RepositoryLogon")) {
      this.repositoryLogon = (IRepositoryLogonInfo)member;
    } else if (elementName.equals("CommunicationAdapter")) {
      this.communicationAdapter = (ICommunicationAdapter)member;
    } 
    return member;
  }
  
  /**
   * Nothing to do at element ends; values arrive through readElement and createMember.
   */
  public void endElement(String elementName, Map map) {}
  
  /**
   * The accessors are package-private, so only classes in this package fill or read the state.
   */
  String getCookie() {
    return this.cookie;
  }
  
  TimeZone getClientTimeZone() {
    return this.clientTimeZone;
  }
  
  ICommunicationAdapter getCommunicationAdapter() {
    return this.communicationAdapter;
  }
  
  int getDocumentOptions() {
    return this.documentOptions;
  }
  
  boolean isModified() {
    return this.modified;
  }
  
  String getReportAppServer() {
    return this.reportAppServer;
  }
  
  IRepositoryLogonInfo getRepositoryLogon() {
    return this.repositoryLogon;
  }
  
  ISecurityContext getSecurityContext() {
    return this.securityContext;
  }
  
  PropertyBag getUid() {
    return this.uid;
  }
  
  /**
   * Handles the text-valued elements only; any other name is ignored, including the object
   * elements createMember handles.
   */
  public void readElement(String elementName, String value, Attributes attributes, Map map) {
    if (elementName.equals("Modified")) {
      this.modified = XMLConverter.getBooleanValue(value);
    } else if (elementName.equals("Cookie")) {
      this.cookie = PasswordEncryptHelper.decryptPassword(value);
    } else if (elementName.equals("ReportAppServer")) {
      this.reportAppServer = value;
    } else if (elementName.equals("DocumentOptions")) {
      this.documentOptions = XMLConverter.getInt(value);
    } else if (elementName.equals("CLIENT_TIMEZONE_DESP")) {
      // TimeZone.getTimeZone returns GMT for an ID it does not recognise rather than failing.
      this.clientTimeZone = TimeZone.getTimeZone(value);
    } 
  }
  
  /**
   * Writes the state as a root element whose header attributes are derived from the XML form of
   * this class name.
   */
  public void save(XMLWriter writer, XMLSerializationContext context) throws IOException {
    String className = XMLConverter.getXMLFromClassName(getClass().getName());
    writer.writeStartElement("CrystalReports.ReportClientDocumentState", XMLSerializationHelper.getHeaderAttributes(className));
    saveContents(writer, context);
    writer.writeEndElement("CrystalReports.ReportClientDocumentState");
  }
  
  /**
   * Used when the state is a child of another element, written under the caller's element name.
   */
  public void save(XMLWriter writer, String elementName, XMLSerializationContext context) throws IOException {
    writer.writeStartObjectElement(elementName, "2", this, context);
    saveContents(writer, context);
    writer.writeEndElement(elementName);
  }
  
  /**
   * The elements are written in this order; the time zone element is the only optional one.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException {
    writer.writeBooleanElement("Modified", this.modified, null);
    writer.writeTextElement("Cookie", PasswordEncryptHelper.encryptPassword(this.cookie), null);
    writer.writeTextElement("ReportAppServer", this.reportAppServer, null);
    writer.writeIntElement("DocumentOptions", this.documentOptions, null);
    writer.writeObjectElement((IXMLSerializable)this.securityContext, "SecurityContext", context);
    writer.writeObjectElement(this.uid, "UID", context);
    writer.writeObjectElement((IXMLSerializable)this.repositoryLogon, "RepositoryLogon", context);
    writer.writeObjectElement((IXMLSerializable)this.communicationAdapter, "CommunicationAdapter", context);
    if (this.clientTimeZone != null) {
      writer.writeTextElement("CLIENT_TIMEZONE_DESP", this.clientTimeZone.getID(), null);
    } 
  }
  
  void setCookie(String cookie) {
    this.cookie = cookie;
  }
  
  void setDocumentOptions(int documentOptions) {
    this.documentOptions = documentOptions;
  }
  
  void setModified(boolean modified) {
    this.modified = modified;
  }
  
  void setReportAppServer(String reportAppServer) {
    this.reportAppServer = reportAppServer;
  }
  
  void setRepositoryLogon(IRepositoryLogonInfo repositoryLogon) {
    this.repositoryLogon = repositoryLogon;
  }
  
  void setSecurityContext(ISecurityContext securityContext) {
    this.securityContext = securityContext;
  }
  
  void setUid(PropertyBag uid) {
    this.uid = uid;
  }
  
  void setCommunicationAdapter(ICommunicationAdapter communicationAdapter) {
    this.communicationAdapter = communicationAdapter;
  }
  
  void setClientTimeZone(TimeZone clientTimeZone) {
    this.clientTimeZone = clientTimeZone;
  }
  
  /**
   * Like endElement, needs no work; members are filled in readElement and createMember.
   */
  public void startElement(String elementName, Map map, Attributes attributes) {}
}
