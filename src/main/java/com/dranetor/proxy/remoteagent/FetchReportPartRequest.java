package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Request for part of a report. It holds offsets, page size and number, search direction, context
 * strings, object names, parameter fields and client capabilities.
 */
public class FetchReportPartRequest extends RequestBase {

	private int yOffset = 0;
	private int xOffset = 0;
	private int pageSize = 0;
	private int pageNumber = 0;
	/**
	 * Defaults to true. Only a setter or a SearchForward element changes it.
	 */
	private boolean isSearchForward = true;
	private String bookmarkDataContext = null;
	private String dataContext = null;
	private String objectNames = null;
	private Fields parameterFields = null;
	private PropertyBag clientCapability = null;

	/**
	 * ParameterFields is kept as Fields and ClientCapability as PropertyBag. Objects under any
	 * other name are created and returned but not kept.
	 */
	public Object createMember(String s, Attributes attributes, XMLSerializationContext xmlserializationcontext, Map map, boolean[] aflag) {
		Object obj = ClassFactory.createObject(attributes, xmlserializationcontext, aflag);
		if(s.equals("ParameterFields"))
			parameterFields = (Fields)obj;
		else if(s.equals("ClientCapability"))
			clientCapability = (PropertyBag)obj;
		return obj;
	}

	public String getBookmarkDataContext() {
		if(bookmarkDataContext == null)
			bookmarkDataContext = "";
		return bookmarkDataContext;
	}

	public String getDataContext() {
		if(dataContext == null)
			dataContext = "";
		return dataContext;
	}

	public boolean getIsSearchForward() {
		return isSearchForward;
	}

	public String getObjectNames() {
		if(objectNames == null)
			objectNames = "";
		return objectNames;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Never returns null. An empty Fields is created on first access and kept, so changes made
	 * through the returned instance are saved.
	 */
	public Fields getParameterFields() {
		if(parameterFields == null)
			parameterFields = new Fields();
		return parameterFields;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	/**
	 * Numbers and the boolean are parsed from the element text by XMLConverter; strings are kept
	 * as read. Names not listed here leave every field unchanged.
	 */
	public void readElement(String s, String s1, Attributes attributes, Map map) {
		super.readElement(s, s1, attributes, map);
		if(s.equals("YOffset"))
			yOffset = XMLConverter.getInt(s1);
		else if(s.equals("XOffset"))
			xOffset = XMLConverter.getInt(s1);
		else if(s.equals("PageSize"))
			pageSize = XMLConverter.getInt(s1);
		else if(s.equals("PageNumber"))
			pageNumber = XMLConverter.getInt(s1);
		else if(s.equals("SearchForward"))
			isSearchForward = XMLConverter.getBooleanValue(s1);
		else if(s.equals("BookmarkDataContext"))
			bookmarkDataContext = s1;
		else if(s.equals("DataContext"))
			dataContext = s1;
		else if(s.equals("ObjectNames"))
			objectNames = s1;
	}

	public void save(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartElement("CrystalAnalysis.FetchReportPartRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement("CrystalAnalysis.FetchReportPartRequest");
	}

	public void save(XMLWriter xmlwriter, String s, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartObjectElement(s, "2", this, xmlserializationcontext);
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement(s);
	}

	/**
	 * Element names must match readElement and createMember. The write order differs from the read
	 * order, which is harmless because each value is matched by name.
	 */
	public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		super.saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeIntElement("XOffset", xOffset, null);
		xmlwriter.writeIntElement("YOffset", yOffset, null);
		xmlwriter.writeIntElement("PageSize", pageSize, null);
		xmlwriter.writeIntElement("PageNumber", pageNumber, null);
		xmlwriter.writeBooleanElement("SearchForward", isSearchForward, null);
		xmlwriter.writeTextElement("BookmarkDataContext", bookmarkDataContext, null);
		xmlwriter.writeTextElement("DataContext", dataContext, null);
		xmlwriter.writeTextElement("ObjectNames", objectNames, null);
		xmlwriter.writeObjectElement(parameterFields, "ParameterFields", xmlserializationcontext);
		xmlwriter.writeObjectElement(clientCapability, "ClientCapability", xmlserializationcontext);
	}

	public void setBookmarkDataContext(String s) {
		bookmarkDataContext = s;
	}

	public void setDataContext(String s) {
		dataContext = s;
	}

	public void setIsSearchForward(boolean b) {
		isSearchForward = b;
	}

	public void setObjectNames(String s) {
		objectNames = s;
	}

	public void setPageNumber(int i) {
		pageNumber = i;
	}

	public void setPageSize(int i) {
		pageSize = i;
	}

	public void setParameterFields(Fields fields) {
		parameterFields = fields;
	}

	public void setXOffset(int i) {
		xOffset = i;
	}

	public void setYOffset(int i) {
		yOffset = i;
	}

	public void setClientCapability(PropertyBag propertybag) {
		clientCapability = propertybag;
	}

	/**
	 * Can return null, unlike getParameterFields.
	 */
	public PropertyBag getClientCapability() {
		return clientCapability;
	}
}
