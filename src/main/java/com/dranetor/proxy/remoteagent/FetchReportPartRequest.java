/*
 * Describes which part of a report to fetch and moves it to and from XML. It holds paging numbers,
 * x and y offsets, a search direction, three text contexts, parameter fields and a client
 * capability bag. Text elements are parsed in readElement, with numbers and booleans converted
 * through XMLConverter, and object elements are stored by createMember. saveContents writes every
 * field after the base class's contents. The getters for the strings and the parameter fields
 * store a default on first read, and that default is then what gets saved.
 */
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

public class FetchReportPartRequest extends RequestBase {

	/**
	 * The numeric fields start at 0 and keep that value when their element is missing from the
	 * XML, because readElement assigns only on a matching name.
	 */
	private int yOffset = 0;
	private int xOffset = 0;
	private int pageSize = 0;
	private int pageNumber = 0;
	/**
	 * Starts true, so XML read without a SearchForward element leaves it true.
	 */
	private boolean isSearchForward = true;
	private String bookmarkDataContext = null;
	private String dataContext = null;
	private String objectNames = null;
	private Fields parameterFields = null;
	private PropertyBag clientCapability = null;

	/**
	 * Objects under any name other than ParameterFields or ClientCapability are built and returned
	 * but not kept. A null result for either matching name clears that field.
	 */
	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		if(name.equals("ParameterFields"))
			parameterFields = (Fields)newObject;
		else if(name.equals("ClientCapability"))
			clientCapability = (PropertyBag)newObject;
		return newObject;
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
	 * Creates and keeps an empty Fields on first access. getClientCapability has no such default
	 * and can return null.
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

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// The chain compares exact, case-sensitive names and stops at the first match. For
		// example, a PageNumber element with text 3 sets only pageNumber to 3, through
		// XMLConverter.getInt.
		super.readElement(name, data, attributes, templates);
		if(name.equals("YOffset"))
			yOffset = XMLConverter.getInt(data);
		else if(name.equals("XOffset"))
			xOffset = XMLConverter.getInt(data);
		else if(name.equals("PageSize"))
			pageSize = XMLConverter.getInt(data);
		else if(name.equals("PageNumber"))
			pageNumber = XMLConverter.getInt(data);
		else if(name.equals("SearchForward"))
			isSearchForward = XMLConverter.getBooleanValue(data);
		else if(name.equals("BookmarkDataContext"))
			bookmarkDataContext = data;
		else if(name.equals("DataContext"))
			dataContext = data;
		else if(name.equals("ObjectNames"))
			objectNames = data;
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeStartElement("CrystalAnalysis.FetchReportPartRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement("CrystalAnalysis.FetchReportPartRequest");
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		// Writes under the tag the caller chooses, passing the literal "2" and this object. The
		// other overload uses a fixed root name with header attributes built from the class name.
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	/**
	 * Values are written straight from the fields, not through the getters. A string that was
	 * never set, read or fetched through its getter is therefore passed as null here.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		w.writeIntElement("XOffset", xOffset, null);
		w.writeIntElement("YOffset", yOffset, null);
		w.writeIntElement("PageSize", pageSize, null);
		w.writeIntElement("PageNumber", pageNumber, null);
		w.writeBooleanElement("SearchForward", isSearchForward, null);
		w.writeTextElement("BookmarkDataContext", bookmarkDataContext, null);
		w.writeTextElement("DataContext", dataContext, null);
		w.writeTextElement("ObjectNames", objectNames, null);
		w.writeObjectElement(parameterFields, "ParameterFields", context);
		w.writeObjectElement(clientCapability, "ClientCapability", context);
	}

	public void setBookmarkDataContext(String bookmarkDataContext_) {
		bookmarkDataContext = bookmarkDataContext_;
	}

	public void setDataContext(String dataContext_) {
		dataContext = dataContext_;
	}

	public void setIsSearchForward(boolean isSearchForward_) {
		isSearchForward = isSearchForward_;
	}

	public void setObjectNames(String objectNames_) {
		objectNames = objectNames_;
	}

	public void setPageNumber(int pageNumber_) {
		pageNumber = pageNumber_;
	}

	public void setPageSize(int pageSize_) {
		pageSize = pageSize_;
	}

	public void setParameterFields(Fields fields) {
		parameterFields = fields;
	}

	public void setXOffset(int xOffset_) {
		xOffset = xOffset_;
	}

	public void setYOffset(int yOffset_) {
		yOffset = yOffset_;
	}

	public void setClientCapability(PropertyBag clientCapability_) {
		clientCapability = clientCapability_;
	}

	public PropertyBag getClientCapability() {
		return clientCapability;
	}
}
