/*
 * Describes a report viewing fetch and moves it to and from XML. It holds the page and offsets,
 * group paths for navigation, search, totaller branch and node limits, and a containing page
 * position. It also holds export format settings, parameter fields and a client capability bag.
 * createMember takes object elements, mostly IGroupPath values, and readElement takes text
 * elements, parsing numbers and booleans with XMLConverter and the page number format with
 * PageNumberFormat.fromString. saveContents writes the base class's contents and then every field.
 * The string, page number format and parameter field getters store a default on first read, while
 * the group path, export options and capability getters can return null.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class FetchReportViewingRequest extends RequestBase {

	private IGroupPath groupPath = null;
	private int pageN = 0;
	private String searchString = null;
	private IGroupPath searchPath = null;
	private int xOffset = 0;
	private int yOffset = 0;
	private int exportFormat = 0;
	private IGroupPath totallerBranch = null;
	/**
	 * Starts as INITIAL_FORMAT, and only an explicit set or a FetchPageNumFormat element can
	 * change it. If it becomes null, the getter swaps in FALLBACK_FORMAT and saveContents writes
	 * null text.
	 */
	private PageNumberFormat fetchPageNumberFormat = PageNumberFormat.INITIAL_FORMAT;
	private String subreportName = null;
	private String containingGroupName = null;
	private IGroupPath containingGroupPath = null;
	private int containingPageN = 0;
	private int containingXOffset = 0;
	private int containingYOffset = 0;
	/**
	 * Holds whatever the factory builds for ExportOptions, with no cast. saveContents casts it to
	 * IXMLSerializable, so a non-null value of any other type makes saving throw
	 * ClassCastException.
	 */
	private Object exportFormatOptions = null;
	private IGroupPath maxNodes = null;
	private int numberOfLevelPastRoot = 0;
	private int startChildNumber = 0;
	private Fields parameterFields = null;
	private PropertyBag clientCapability = null;
	/**
	 * Both flags start true, and a missing UseDefaultExportOptions or SearchForward element leaves
	 * them true.
	 */
	private boolean useDefaultExportOptions = true;
	private boolean searchForward = true;
	private String exportFormatName = null;
	private String exportInfoType = null;

	/**
	 * The object is created before the name is matched, so an unknown name yields an object that
	 * is returned but not stored. GroupPath, SearchPath, TotallerBranch, ContainingGroupPath and
	 * MaxNodes are cast to IGroupPath, and a null from the factory clears the matching field.
	 */
	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		Object newObject = ClassFactory.createObject(attributes, context, bNilPtr);
		if(name.equals("SearchPath"))
			searchPath = (IGroupPath)newObject;
		else if(name.equals("GroupPath"))
			groupPath = (IGroupPath)newObject;
		else if(name.equals("TotallerBranch"))
			totallerBranch = (IGroupPath)newObject;
		else if(name.equals("ContainingGroupPath"))
			containingGroupPath = (IGroupPath)newObject;
		else if(name.equals("ExportOptions"))
			exportFormatOptions = newObject;
		else if(name.equals("MaxNodes"))
			maxNodes = (IGroupPath)newObject;
		else if(name.equals("ParameterFields"))
			parameterFields = (Fields)newObject;
		else if(name.equals("ClientCapability"))
			clientCapability = (PropertyBag)newObject;
		return newObject;
	}

	public String getContainingGroupName() {
		if(containingGroupName == null)
			containingGroupName = "";
		return containingGroupName;
	}

	/**
	 * Returns the field as it is, possibly null, unlike the string getters, which substitute an
	 * empty string.
	 */
	public IGroupPath getContainingGroupPath() {
		return containingGroupPath;
	}

	public int getContainingPageN() {
		return containingPageN;
	}

	public int getContainingXOffset() {
		return containingXOffset;
	}

	public int getContainingYOffset() {
		return containingYOffset;
	}

	public int getExportFormat() {
		return exportFormat;
	}

	public Object getExportFormatOptions() {
		return exportFormatOptions;
	}

	/**
	 * Only a null field is replaced, for instance after setFetchPageNumberFormat(null), or after
	 * reading FetchPageNumFormat if fromString returned null. The fallback is stored, so later
	 * saves write its text instead of null.
	 */
	public PageNumberFormat getFetchPageNumberFormat() {
		if(fetchPageNumberFormat == null)
			fetchPageNumberFormat = PageNumberFormat.FALLBACK_FORMAT;
		return fetchPageNumberFormat;
	}

	public IGroupPath getGroupPath() {
		return groupPath;
	}

	public IGroupPath getMaxNodes() {
		return maxNodes;
	}

	public int getNumberOfLevelPastRoot() {
		return numberOfLevelPastRoot;
	}

	public int getPageN() {
		return pageN;
	}

	/**
	 * Creates and stores an empty Fields, so the first call turns a missing ParameterFields into
	 * an empty one in the next save.
	 */
	public Fields getParameterFields() {
		if(parameterFields == null)
			parameterFields = new Fields();
		return parameterFields;
	}

	public IGroupPath getSearchPath() {
		return searchPath;
	}

	public String getSearchString() {
		if(searchString == null)
			searchString = "";
		return searchString;
	}

	public int getStartChildNumber() {
		return startChildNumber;
	}

	public String getSubreportName() {
		if(subreportName == null)
			subreportName = "";
		return subreportName;
	}

	public IGroupPath getTotallerBranch() {
		return totallerBranch;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	public String getExportFormatName() {
		if(exportFormatName == null)
			exportFormatName = "";
		return exportFormatName;
	}

	public String getExportInfoType() {
		if(exportInfoType == null)
			exportInfoType = "";
		return exportInfoType;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		// Each name is matched exactly and at most one branch runs. For example, ContainingPageN
		// with text 2 sets containingPageN to 2 and leaves pageN untouched, because names are
		// compared in full.
		super.readElement(name, data, attributes, templates);
		if(name.equals("ExportFormat"))
			exportFormat = XMLConverter.getInt(data);
		else if(name.equals("FetchPageNumFormat"))
			fetchPageNumberFormat = PageNumberFormat.fromString(data);
		else if(name.equals("XOffset"))
			xOffset = XMLConverter.getInt(data);
		else if(name.equals("YOffset"))
			yOffset = XMLConverter.getInt(data);
		else if(name.equals("SearchString"))
			searchString = data;
		else if(name.equals("PageN"))
			pageN = XMLConverter.getInt(data);
		else if(name.equals("SubreportName"))
			subreportName = data;
		else if(name.equals("ContainingGroupName"))
			containingGroupName = data;
		else if(name.equals("ContainingPageN"))
			containingPageN = XMLConverter.getInt(data);
		else if(name.equals("ContainingXOffset"))
			containingXOffset = XMLConverter.getInt(data);
		else if(name.equals("ContainingYOffset"))
			containingYOffset = XMLConverter.getInt(data);
		else if(name.equals("NumberOfLevelPastRoot"))
			numberOfLevelPastRoot = XMLConverter.getInt(data);
		else if(name.equals("StartChildNumber"))
			startChildNumber = XMLConverter.getInt(data);
		else if(name.equals("UseDefaultExportOptions"))
			useDefaultExportOptions = XMLConverter.getBooleanValue(data);
		else if(name.equals("SearchForward"))
			searchForward = XMLConverter.getBooleanValue(data);
		else if(name.equals("ExportFormatName"))
			exportFormatName = data;
		else if(name.equals("ExportInfoType"))
			exportInfoType = data;
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeStartElement("CrystalAnalysis.FetchReportViewingRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(w, context);
		w.writeEndElement("CrystalAnalysis.FetchReportViewingRequest");
	}

	/**
	 * Writes under the tag the caller chooses, passing the literal "2" and this object. The
	 * untagged overload opens a fixed root name with header attributes built from the class name.
	 */
	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	/**
	 * Writes in a fixed sequence directly from the fields, so the getters' defaults are bypassed.
	 * readElement and createMember match by name, so reading the XML back here does not depend on
	 * this sequence.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		super.saveContents(w, context);
		w.writeIntElement("ExportFormat", exportFormat, null);
		// formatText stays null when no format is set, and the null check keeps toString from
		// being called on a null field.
		String formatText = null;
		if(fetchPageNumberFormat != null)
			formatText = fetchPageNumberFormat.toString();
		w.writeTextElement("FetchPageNumFormat", formatText, null);
		w.writeIntElement("XOffset", xOffset, null);
		w.writeIntElement("YOffset", yOffset, null);
		w.writeObjectElement((IXMLSerializable)searchPath, "SearchPath", context);
		w.writeTextElement("SearchString", searchString, null);
		w.writeIntElement("PageN", pageN, null);
		w.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", context);
		w.writeObjectElement((IXMLSerializable)totallerBranch, "TotallerBranch", context);
		w.writeTextElement("SubreportName", subreportName, null);
		w.writeTextElement("ContainingGroupName", containingGroupName, null);
		w.writeObjectElement((IXMLSerializable)containingGroupPath, "ContainingGroupPath", context);
		w.writeIntElement("ContainingPageN", containingPageN, null);
		w.writeIntElement("ContainingXOffset", containingXOffset, null);
		w.writeIntElement("ContainingYOffset", containingYOffset, null);
		// The cast only checks non-null values, so a null exportFormatOptions passes straight
		// through to writeObjectElement.
		w.writeObjectElement((IXMLSerializable)exportFormatOptions, "ExportOptions", context);
		w.writeObjectElement((IXMLSerializable)maxNodes, "MaxNodes", context);
		w.writeIntElement("NumberOfLevelPastRoot", numberOfLevelPastRoot, null);
		w.writeIntElement("StartChildNumber", startChildNumber, null);
		w.writeObjectElement(parameterFields, "ParameterFields", context);
		w.writeObjectElement(clientCapability, "ClientCapability", context);
		w.writeBooleanElement("UseDefaultExportOptions", useDefaultExportOptions, null);
		w.writeBooleanElement("SearchForward", searchForward, null);
		w.writeTextElement("ExportFormatName", exportFormatName, null);
		w.writeTextElement("ExportInfoType", exportInfoType, null);
	}

	public void setContainingGroupName(String containingGroupName_) {
		containingGroupName = containingGroupName_;
	}

	public void setContainingGroupPath(IGroupPath containingGroupPath_) {
		containingGroupPath = containingGroupPath_;
	}

	public void setContainingPageN(int containingPageN_) {
		containingPageN = containingPageN_;
	}

	public void setContainingXOffset(int containingXOffset_) {
		containingXOffset = containingXOffset_;
	}

	public void setContainingYOffset(int containingYOffset_) {
		containingYOffset = containingYOffset_;
	}

	public void setExportFormat(int exportFormat_) {
		exportFormat = exportFormat_;
	}

	/**
	 * Accepts any Object, but saveContents later casts it to IXMLSerializable.
	 */
	public void setExportFormatOptions(Object exportFormatOptions_) {
		exportFormatOptions = exportFormatOptions_;
	}

	public void setFetchPageNumberFormat(PageNumberFormat fetchPageNumberFormat_) {
		fetchPageNumberFormat = fetchPageNumberFormat_;
	}

	public void setGroupPath(IGroupPath groupPath_) {
		groupPath = groupPath_;
	}

	public void setMaxNodes(IGroupPath maxNodes_) {
		maxNodes = maxNodes_;
	}

	public void setNumberOfLevelPastRoot(int numberOfLevelPastRoot_) {
		numberOfLevelPastRoot = numberOfLevelPastRoot_;
	}

	public void setPageN(int pageN_) {
		pageN = pageN_;
	}

	public void setParameterFields(Fields fields) {
		parameterFields = fields;
	}

	public void setSearchPath(IGroupPath searchPath_) {
		searchPath = searchPath_;
	}

	public void setSearchString(String searchString_) {
		searchString = searchString_;
	}

	public void setStartChildNumber(int startChildNumber_) {
		startChildNumber = startChildNumber_;
	}

	public void setSubreportName(String subreportName_) {
		subreportName = subreportName_;
	}

	public void setTotallerBranch(IGroupPath totallerBranch_) {
		totallerBranch = totallerBranch_;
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

	/**
	 * Returns null until the bag is set or read; no default bag is created.
	 */
	public PropertyBag getClientCapability() {
		return clientCapability;
	}

	public boolean getUseDefaultExportOptions() {
		return useDefaultExportOptions;
	}

	public void setUseDefaultExportOptions(boolean useDefaultExportOptions_) {
		useDefaultExportOptions = useDefaultExportOptions_;
	}

	public boolean IsSearchForward() {
		return searchForward;
	}

	public void setSearchForward(boolean searchForward_) {
		searchForward = searchForward_;
	}

	public void setExportFormatName(String exportFormatName_) {
		exportFormatName = exportFormatName_;
	}

	public void setExportInfoType(String exportInfoType_) {
		exportInfoType = exportInfoType_;
	}
}
