package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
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
 * Holds the options of a prompting request. It can be copied deeply or shallowly, compared by
 * content, and written to or read from XML.
 */
public class PromptingRequestInfo
		implements IPromptingRequestInfo, IClone,IXMLSerializable
{
	/**
	 * All parameter fields should be prompted for.
	 */
	private boolean all = false;

	/**
	 * 'true' if sub-reports that have parameters should be included in the result.
	 */
	private boolean includeOndemandSubreport = false;

	/**
	 * The name of the report.
	 */
	private String reportName = null;

	/**
	 * State of the object on the server.
	 */
	private IReportStateInfo reportStateInfo = null;

	/**
	 * Request options.
	 */
	private PropertyBag requestOptions = null;

	/**
	 * Makes a deep copy of src. src must implement IClone, otherwise the cast throws
	 * ClassCastException; a null src throws NullPointerException.
	 */
	public PromptingRequestInfo(IPromptingRequestInfo src)
	{
		((IClone) src).copyTo(this, true);
		return;
	}

	public PromptingRequestInfo()
	{
		return;
	}

	/**
	 * Creates a deep or shallow copy of the object.
	 * @param deep  If 'true' a deep copy will be performed.
	 * @return  The newly created object.
	 */
	public Object clone(boolean deep)
	{
		PromptingRequestInfo newInstance = new PromptingRequestInfo();
		copyTo(newInstance, deep);
		return newInstance;
	}

	/**
	 * Copies the object to target object.
	 * @param to     target object.
	 * @param deep   If 'true' a deep copy will be performed.
	 */
	public void copyTo(Object to, boolean deep)
	{
		if (to == null)
		{
			throw new NullPointerException();
		}
		// Any IPromptingRequestInfo is accepted as a target, so all fields are copied through the
		// interface setters rather than directly.
		if (!(to instanceof IPromptingRequestInfo))
		{
			throw new ClassCastException();
		}
		IPromptingRequestInfo target = (IPromptingRequestInfo) to;
		target.setAll(this.all);
		target.setIncludeOndemandSubreport(this.includeOndemandSubreport);
		target.setReportName(this.reportName);
		// Only a deep copy clones the state, and that needs the state to implement IClone. A
		// shallow copy, or a null state, leaves both objects sharing one reference.
		if (this.reportStateInfo != null && deep)
		{
			target.setReportStateInfo((IReportStateInfo) (((IClone) this.reportStateInfo).clone(deep)));
		}
		else
		{
			target.setReportStateInfo(this.reportStateInfo);
		}
		if (this.requestOptions != null && deep)
		{
			target.setRequestOptions((PropertyBag) (this.requestOptions.clone(deep)));
		}
		else
		{
			target.setRequestOptions(this.requestOptions);
		}
		return;
	}

	/**
	 * All parameter fields should be prompted for.
	 */
	public boolean getAll()
	{
		return this.all;
	}

	/**
	 * 'true' if sub-reports that have parameters should be included in the result.
	 */
	public boolean getIncludeOndemandSubreport()
	{
		return this.includeOndemandSubreport;
	}

	/**
	 * The name of the report.
	 */
	public String getReportName()
	{
		return this.reportName;
	}

	/**
	 * State of the object on the server.
	 */
	public IReportStateInfo getReportStateInfo()
	{
		return this.reportStateInfo;
	}

	/**
	 * Compares content, not identity. It returns false for null or for any other type. Report
	 * names must match exactly, case included, and the state and options are compared through
	 * CloneUtil.
	 */
	public boolean hasContent(Object with)
	{
		if (with == null)
		{
			return false;
		}
		if (!(with instanceof IPromptingRequestInfo))
		{
			return false;
		}
		IPromptingRequestInfo source = (IPromptingRequestInfo) with;
		if (this.all != source.getAll())
		{
			return false;
		}
		if (this.includeOndemandSubreport != source.getIncludeOndemandSubreport())
		{
			return false;
		}
		if (!CloneUtil.equalStrings(this.reportName, source.getReportName()))
		{
			return false;
		}
		if (!CloneUtil.hasContent(this.reportStateInfo, source.getReportStateInfo()))
		{
			return false;
		}
		if (!CloneUtil.hasContent(this.requestOptions, source.getRequestOptions()))
		{
			return false;
		}
		return true;
	}

	/**
	 * All parameter fields should be prompted for.
	 * @param all  If 'true' all fields will be prompted for.
	 */
	public void setAll(boolean all)
	{
		this.all = all;
		return;
	}

	/**
	 * 'true' if sub-reports that have parameters should be included in the result.
	 */
	public void setIncludeOndemandSubreport(boolean includeOndemandSubreport)
	{
		this.includeOndemandSubreport = includeOndemandSubreport;
		return;
	}

	/**
	 * The name of the report.
	 */
	public void setReportName(String reportName)
	{
		this.reportName = reportName;
		return;
	}

	/**
	 * State of the object on the server.
	 * @param reportStateInfo  State of the object on the server.
	 */
	public void setReportStateInfo(IReportStateInfo reportStateInfo)
	{
		this.reportStateInfo = reportStateInfo;
		return;
	}

	// --------------------------------------------------------------------------//
	// IXMLSerializable methods.
	// --------------------------------------------------------------------------//

	private static final String ROOT_ELEMENT = "CrystalReports.PromptingRequestInfo";

	private static final String ALL_ELEMENT = "All";

	private static final String INCLUDE_ONDEMAND_SUBREPORT_ELEMENT = "IncludeOndemandSubreport";

	private static final String REPORT_NAME_ELEMENT = "ReportName";

	private static final String REPORT_STATE_INFO_ELEMENT = "ReportStateInfo";

	private static final String REQUEST_OPTIONS_ELEMENT = "RequestOptions";

	/**
	 * Creates the member object for an element and keeps it if it is a known member.
	 * @param elementName the element name.
	 * @param attrs the attributes of the element.
	 * @param context the context of the read.
	 * @return the created object.
	 */
	public Object createMember(String elementName, Attributes attrs, XMLSerializationContext context, Map ommittedArguments, boolean[] pBoolObjectChanged)
	{

		Object objRet = null;

		// An object is built from the attributes for every member element. Only ReportStateInfo
		// and RequestOptions are kept; any other element's object is returned but not stored.
		objRet = ClassFactory.createObject(attrs, context, pBoolObjectChanged);

		if (elementName.equals(REPORT_STATE_INFO_ELEMENT))
		{
			this.reportStateInfo = (IReportStateInfo) objRet;
		}
		else if (elementName.equals(REQUEST_OPTIONS_ELEMENT))
		{
			this.requestOptions = (PropertyBag) objRet;
		}

		return objRet;
	}

	/**
	 * @param elementName the element name.
	 * @param value the value of the element
	 * @param attrs the attributes of the element.
	 */
	public void readElement(String elementName, String value, Attributes attrs, Map ommittedArguments)
	{
		// Plain values are matched by element name. Unknown names are ignored, so the field keeps
		// its current value.
		if (elementName.equals(REPORT_NAME_ELEMENT))
		{
			this.reportName = value;
		}
		else if (elementName.equals(INCLUDE_ONDEMAND_SUBREPORT_ELEMENT))
		{
			this.includeOndemandSubreport = XMLConverter.getBooleanValue(value);
		}
		else if (elementName.equals(ALL_ELEMENT))
		{
			this.all = XMLConverter.getBooleanValue(value);
		}
	}

	/**
	 * No per-element state is needed here, so start and end do nothing.
	 */
	public void startElement(String elementName, Map ommittedArguments, Attributes attributes)
	{ }

	public void endElement(String elementName, Map ommittedArguments)
	{ }

	/**
	 * Serializes the object to XML under its root element, with the header attributes of its class.
	 * @param stream the stream to write to.
	 * @param xmlContext the context of the write.
	 * @throws IOException if writing fails.
	 */
	public void save(XMLWriter stream, XMLSerializationContext xmlContext) throws IOException
	{
		java.util.Properties objectInfo = null;
		objectInfo = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName()));
		stream.writeStartElement(ROOT_ELEMENT, objectInfo);
		this.saveContents(stream, xmlContext);
		stream.writeEndElement(ROOT_ELEMENT);

		return;
	}

	/**
	 * Serializes the object to XML as an object element with the given name.
	 * @param stream The XML Writer to write out to.
	 * @param elementName The name of the element we are writing out as.
	 * @param xmlContext The context in which the write is happening.
	 * @throws IOException if writing fails.
	 */
	public void save(XMLWriter stream, String elementName, XMLSerializationContext xmlContext) throws IOException
	{
		// Writes the same contents as the root-element save, but under the name the caller passes
		// in.
		stream.writeStartObjectElement(elementName, "2", this, xmlContext);
		this.saveContents(stream, xmlContext);
		stream.writeEndElement(elementName);

		return;
	}

	/**
	 * Saves the contents of the this object.
	 * This function is called by all save functions in order to write out the common information.
	 * @param stream The XML Writer to write out to.
	 * @param xmlContext The context in which the write is happening.
	 * @throws IOException if writing fails.
	 */
	public void saveContents(XMLWriter stream, XMLSerializationContext xmlContext) throws IOException
	{
		// These element names must stay the same as the ones readElement and createMember look
		// for. Renaming one side alone breaks reading back what was saved.
		stream.writeBooleanElement(ALL_ELEMENT, this.all, null);
		stream.writeBooleanElement(INCLUDE_ONDEMAND_SUBREPORT_ELEMENT, this.includeOndemandSubreport, null);
		stream.writeTextElement(REPORT_NAME_ELEMENT, this.reportName, null);

		// A non-null state must implement IXMLSerializable or this cast throws ClassCastException.
		stream.writeObjectElement((IXMLSerializable) this.reportStateInfo, REPORT_STATE_INFO_ELEMENT, xmlContext);
		stream.writeObjectElement(this.requestOptions, REQUEST_OPTIONS_ELEMENT, xmlContext);

		return;
	}

	/**
	 * This function returns a bag of name,value properties
	 * @see com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo#getRequestOptions()
	 * @return PropertyBag contains a bag of name,value pairs different options
	 */
	public PropertyBag getRequestOptions()
	{
		return this.requestOptions;
	}

	/**
	 * Sets the property bag
	 * @see com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo#setRequestOptions(com.dranetor.sdk.occa.report.lib.PropertyBag)
	 * @param propBag
	 */
	public void setRequestOptions(PropertyBag propBag)
	{
		// Stores the given bag itself, so later changes to it show through this object.
		this.requestOptions = propBag;
	}
}
