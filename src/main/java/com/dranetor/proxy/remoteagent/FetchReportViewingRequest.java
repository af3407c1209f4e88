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

/**
 * Request for viewing or exporting a report page. It covers group-path navigation, page and
 * offsets, search, the containing position of a subreport, export settings, parameter fields and
 * client capabilities.
 */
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
	 * Starts as INITIAL_FORMAT. Only the setter or a FetchPageNumFormat element replaces it, and
	 * the setter may set null.
	 */
	private PageNumberFormat fetchPageNumberFormat = PageNumberFormat.INITIAL_FORMAT;
	private String subreportName = null;
	private String containingGroupName = null;
	private IGroupPath containingGroupPath = null;
	private int containingPageN = 0;
	private int containingXOffset = 0;
	private int containingYOffset = 0;
	/**
	 * Held untyped, but saveContents casts it to IXMLSerializable. A non-null value that does not
	 * implement it makes saving throw ClassCastException.
	 */
	private Object exportFormatOptions = null;
	private IGroupPath maxNodes = null;
	private int numberOfLevelPastRoot = 0;
	private int startChildNumber = 0;
	private Fields parameterFields = null;
	private PropertyBag clientCapability = null;
	/**
	 * Both flags default to true and change only through their setters or matching elements.
	 */
	private boolean useDefaultExportOptions = true;
	private boolean searchForward = true;
	private String exportFormatName = null;
	private String exportInfoType = null;

	/**
	 * All group-path elements are cast to IGroupPath, while ExportOptions is kept untyped. Objects
	 * under any other name are created and returned but not kept.
	 */
	public Object createMember(String s, Attributes attributes, XMLSerializationContext xmlserializationcontext, Map map, boolean[] aflag) {
		Object obj = ClassFactory.createObject(attributes, xmlserializationcontext, aflag);
		if(s.equals("SearchPath"))
			searchPath = (IGroupPath)obj;
		else if(s.equals("GroupPath"))
			groupPath = (IGroupPath)obj;
		else if(s.equals("TotallerBranch"))
			totallerBranch = (IGroupPath)obj;
		else if(s.equals("ContainingGroupPath"))
			containingGroupPath = (IGroupPath)obj;
		else if(s.equals("ExportOptions"))
			exportFormatOptions = obj;
		else if(s.equals("MaxNodes"))
			maxNodes = (IGroupPath)obj;
		else if(s.equals("ParameterFields"))
			parameterFields = (Fields)obj;
		else if(s.equals("ClientCapability"))
			clientCapability = (PropertyBag)obj;
		return obj;
	}

	public String getContainingGroupName() {
		if(containingGroupName == null)
			containingGroupName = "";
		return containingGroupName;
	}

	/**
	 * Returns null when nothing was read or set. The other group-path getters and
	 * getExportFormatOptions behave the same way.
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
	 * When the field is null, as after setFetchPageNumberFormat(null), FALLBACK_FORMAT is
	 * substituted and kept.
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
	 * Never returns null. An empty Fields is created on first access and kept.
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

	/**
	 * Never returns null. The empty string is stored on first access, as with the other string
	 * getters here.
	 */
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

	/**
	 * Integers and booleans are parsed by XMLConverter; strings are kept as raw text.
	 * FetchPageNumFormat is read back through PageNumberFormat.fromString from the text written
	 * with toString.
	 */
	public void readElement(String s, String s1, Attributes attributes, Map map) {
		super.readElement(s, s1, attributes, map);
		if(s.equals("ExportFormat"))
			exportFormat = XMLConverter.getInt(s1);
		else if(s.equals("FetchPageNumFormat"))
			fetchPageNumberFormat = PageNumberFormat.fromString(s1);
		else if(s.equals("XOffset"))
			xOffset = XMLConverter.getInt(s1);
		else if(s.equals("YOffset"))
			yOffset = XMLConverter.getInt(s1);
		else if(s.equals("SearchString"))
			searchString = s1;
		else if(s.equals("PageN"))
			pageN = XMLConverter.getInt(s1);
		else if(s.equals("SubreportName"))
			subreportName = s1;
		else if(s.equals("ContainingGroupName"))
			containingGroupName = s1;
		else if(s.equals("ContainingPageN"))
			containingPageN = XMLConverter.getInt(s1);
		else if(s.equals("ContainingXOffset"))
			containingXOffset = XMLConverter.getInt(s1);
		else if(s.equals("ContainingYOffset"))
			containingYOffset = XMLConverter.getInt(s1);
		else if(s.equals("NumberOfLevelPastRoot"))
			numberOfLevelPastRoot = XMLConverter.getInt(s1);
		else if(s.equals("StartChildNumber"))
			startChildNumber = XMLConverter.getInt(s1);
		else if(s.equals("UseDefaultExportOptions"))
			useDefaultExportOptions = XMLConverter.getBooleanValue(s1);
		else if(s.equals("SearchForward"))
			searchForward = XMLConverter.getBooleanValue(s1);
		else if(s.equals("ExportFormatName"))
			exportFormatName = s1;
		else if(s.equals("ExportInfoType"))
			exportInfoType = s1;
	}

	public void save(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartElement("CrystalAnalysis.FetchReportViewingRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement("CrystalAnalysis.FetchReportViewingRequest");
	}

	public void save(XMLWriter xmlwriter, String s, XMLSerializationContext xmlserializationcontext) throws IOException {
		xmlwriter.writeStartObjectElement(s, "2", this, xmlserializationcontext);
		saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeEndElement(s);
	}

	/**
	 * Element names must stay equal to those matched in readElement and createMember, or a saved
	 * request will not read back completely.
	 */
	public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
		super.saveContents(xmlwriter, xmlserializationcontext);
		xmlwriter.writeIntElement("ExportFormat", exportFormat, null);
		// A null format writes a null text instead of calling toString. The getter's fallback is
		// not applied here.
		String s = null;
		if(fetchPageNumberFormat != null)
			s = fetchPageNumberFormat.toString();
		xmlwriter.writeTextElement("FetchPageNumFormat", s, null);
		xmlwriter.writeIntElement("XOffset", xOffset, null);
		xmlwriter.writeIntElement("YOffset", yOffset, null);
		// These casts require each non-null group path and export options object to implement
		// IXMLSerializable, or saving throws ClassCastException.
		xmlwriter.writeObjectElement((IXMLSerializable)searchPath, "SearchPath", xmlserializationcontext);
		xmlwriter.writeTextElement("SearchString", searchString, null);
		xmlwriter.writeIntElement("PageN", pageN, null);
		xmlwriter.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", xmlserializationcontext);
		xmlwriter.writeObjectElement((IXMLSerializable)totallerBranch, "TotallerBranch", xmlserializationcontext);
		xmlwriter.writeTextElement("SubreportName", subreportName, null);
		xmlwriter.writeTextElement("ContainingGroupName", containingGroupName, null);
		xmlwriter.writeObjectElement((IXMLSerializable)containingGroupPath, "ContainingGroupPath", xmlserializationcontext);
		xmlwriter.writeIntElement("ContainingPageN", containingPageN, null);
		xmlwriter.writeIntElement("ContainingXOffset", containingXOffset, null);
		xmlwriter.writeIntElement("ContainingYOffset", containingYOffset, null);
		xmlwriter.writeObjectElement((IXMLSerializable)exportFormatOptions, "ExportOptions", xmlserializationcontext);
		xmlwriter.writeObjectElement((IXMLSerializable)maxNodes, "MaxNodes", xmlserializationcontext);
		xmlwriter.writeIntElement("NumberOfLevelPastRoot", numberOfLevelPastRoot, null);
		xmlwriter.writeIntElement("StartChildNumber", startChildNumber, null);
		xmlwriter.writeObjectElement(parameterFields, "ParameterFields", xmlserializationcontext);
		xmlwriter.writeObjectElement(clientCapability, "ClientCapability", xmlserializationcontext);
		xmlwriter.writeBooleanElement("UseDefaultExportOptions", useDefaultExportOptions, null);
		xmlwriter.writeBooleanElement("SearchForward", searchForward, null);
		xmlwriter.writeTextElement("ExportFormatName", exportFormatName, null);
		xmlwriter.writeTextElement("ExportInfoType", exportInfoType, null);
	}

	public void setContainingGroupName(String s) {
		containingGroupName = s;
	}

	public void setContainingGroupPath(IGroupPath igrouppath) {
		containingGroupPath = igrouppath;
	}

	public void setContainingPageN(int i) {
		containingPageN = i;
	}

	public void setContainingXOffset(int i) {
		containingXOffset = i;
	}

	public void setContainingYOffset(int i) {
		containingYOffset = i;
	}

	public void setExportFormat(int i) {
		exportFormat = i;
	}

	public void setExportFormatOptions(Object obj) {
		exportFormatOptions = obj;
	}

	public void setFetchPageNumberFormat(PageNumberFormat pagenumberformat) {
		fetchPageNumberFormat = pagenumberformat;
	}

	public void setGroupPath(IGroupPath igrouppath) {
		groupPath = igrouppath;
	}

	public void setMaxNodes(IGroupPath igrouppath) {
		maxNodes = igrouppath;
	}

	public void setNumberOfLevelPastRoot(int i) {
		numberOfLevelPastRoot = i;
	}

	public void setPageN(int i) {
		pageN = i;
	}

	public void setParameterFields(Fields fields) {
		parameterFields = fields;
	}

	public void setSearchPath(IGroupPath igrouppath) {
		searchPath = igrouppath;
	}

	public void setSearchString(String s) {
		searchString = s;
	}

	public void setStartChildNumber(int i) {
		startChildNumber = i;
	}

	public void setSubreportName(String s) {
		subreportName = s;
	}

	public void setTotallerBranch(IGroupPath igrouppath) {
		totallerBranch = igrouppath;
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

	public PropertyBag getClientCapability() {
		return clientCapability;
	}

	public boolean getUseDefaultExportOptions() {
		return useDefaultExportOptions;
	}

	public void setUseDefaultExportOptions(boolean b) {
		useDefaultExportOptions = b;
	}

	/**
	 * Returns the flag set by setSearchForward and the SearchForward element.
	 */
	public boolean IsSearchForward() {
		return searchForward;
	}

	public void setSearchForward(boolean b) {
		searchForward = b;
	}

	public void setExportFormatName(String s) {
		exportFormatName = s;
	}

	public void setExportInfoType(String s) {
		exportInfoType = s;
	}
}
