/*
 * Holds the parameters of one rows request and maps them to and from XML. While parsing, the
 * reader calls createMember for the metadata, group path and parameter field objects and
 * readElement for the numbers and the filter text; saveContents writes the base request's contents
 * followed by these fields. The int fields are plain values with no checks, and the setters accept
 * any number.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Request for rows: the columns (metadata), the group to read, the batch size and record limits, the
 * bookmarks (record keys) around the wanted batch, a filter text and the parameter fields.
 * Bookmarks and limits of -1 mean none.
 */
public class RowsetRequest extends RequestBase {

	private IRowsetMetaData metaData = null;

	private IGroupPath groupPath = null;

	/**
	 * Starts at 0 unless a BatchSize element or setBatchSize sets it; unlike the int fields below,
	 * its unset value is not -1.
	 */
	private int batchSize = 0;

	private int rowsetMaxRecords = -1;

	private int maxNumOfRecords = -1;

	private int previousBookmark = -1;

	private int nextBookmark = -1;

	private String filter = null;

	private Fields parameterFields = null;

	public RowsetRequest() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		// An object is created for every child element; only the three names below are stored, and
		// any other child is still returned to the reader but dropped here.
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		if (name.equals("MetaData")) {
			// The casts fix the types: a MetaData child that is not an IRowsetMetaData throws
			// ClassCastException.
			metaData = (IRowsetMetaData)newObject;
		} else if (name.equals("GroupPath")) {
			groupPath = (IGroupPath)newObject;
		} else if (name.equals("ParameterFields")) {
			parameterFields = (Fields)newObject;
		}
		return newObject;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public String getFilter() {
		return filter;
	}

	public IGroupPath getGroupPath() {
		return groupPath;
	}

	public int getMaxNumOfRecords() {
		return maxNumOfRecords;
	}

	public IRowsetMetaData getMetaData() {
		return metaData;
	}

	public int getNextBookmark() {
		return nextBookmark;
	}

	public Fields getParameterFields() {
		return parameterFields;
	}

	public int getPreviousBookmark() {
		return previousBookmark;
	}

	public int getRowsetMaxRecords() {
		return rowsetMaxRecords;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// The base class gets each element first, so its own fields fill from the same stream;
		// names matched by neither class are ignored.
		super.readElement(name, data, attributes, templates);
		if (name.equals("BatchSize")) {
			// XMLConverter.getInt parses the text; for example, "-1" keeps a limit or bookmark at
			// none.
			batchSize = XMLConverter.getInt(data);
		} else if (name.equals("RowsetMaxRecords")) {
			rowsetMaxRecords = XMLConverter.getInt(data);
		} else if (name.equals("MaxNumOfRecords")) {
			maxNumOfRecords = XMLConverter.getInt(data);
		} else if (name.equals("PreviousBookmark")) {
			previousBookmark = XMLConverter.getInt(data);
		} else if (name.equals("NextBookmark")) {
			nextBookmark = XMLConverter.getInt(data);
		} else if (name.equals("Filter")) {
			// The filter text is stored as read, with no parsing.
			filter = data;
		}
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		String elementName = "RowsetRequest";
		// As a root element, the request is written under the fixed name RowsetRequest with header
		// attributes from this class's name; the overload below nests it under the caller's tag
		// instead.
		w.writeStartElement(elementName, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement(elementName);
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		// Base contents go first, then these fields; readElement matches by name, so this class's
		// reading does not depend on that order.
		super.saveContents(w, context);
		// metaData and groupPath are cast for the writer, so an implementation that is not
		// IXMLSerializable throws ClassCastException here.
		w.writeObjectElement((IXMLSerializable)metaData, "MetaData", context);
		w.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", context);
		w.writeIntElement("BatchSize", batchSize, null);
		w.writeIntElement("RowsetMaxRecords", rowsetMaxRecords, null);
		w.writeIntElement("MaxNumOfRecords", maxNumOfRecords, null);
		w.writeIntElement("PreviousBookmark", previousBookmark, null);
		w.writeIntElement("NextBookmark", nextBookmark, null);
		w.writeTextElement("Filter", filter, null);
		w.writeObjectElement(parameterFields, "ParameterFields", context);
	}

	public void setBatchSize(int batchSize_) {
		batchSize = batchSize_;
	}

	public void setFilter(String filter_) {
		filter = filter_;
	}

	public void setGroupPath(IGroupPath groupPath_) {
		groupPath = groupPath_;
	}

	public void setMaxNumOfRecords(int maxNumOfRecords_) {
		maxNumOfRecords = maxNumOfRecords_;
	}

	public void setMetaData(IRowsetMetaData metaData_) {
		metaData = metaData_;
	}

	public void setNextBookmark(int nextBookmark_) {
		nextBookmark = nextBookmark_;
	}

	public void setParameterFields(Fields parameterFields_) {
		parameterFields = parameterFields_;
	}

	public void setPreviousBookmark(int previousBookmark_) {
		previousBookmark = previousBookmark_;
	}

	public void setRowsetMaxRecords(int rowsetMaxRecords_) {
		rowsetMaxRecords = rowsetMaxRecords_;
	}

} // end of class com.dranetor.proxy.remoteagent.RowsetRequest
