package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Holds the rendered page size of a report and its server state. It can be copied, compared by
 * content, and written to or read from XML.
 */
public class ReportInfo
		implements IReportInfo, IClone,IXMLSerializable
{
	/**
	 * The total page width of the report, as rendered on the screen
	 */
	private int pageWidth = 0;

	/**
	 * The total page height of the report, as rendered on the screen
	 */
	private int pageHeight = 0;

	/**
	 * State of the object on the server.
	 */
	private IReportStateInfo reportStateInfo = null;

	/**
	 * Makes a deep copy of src. src must implement IClone, otherwise the cast throws
	 * ClassCastException.
	 */
	public ReportInfo(IReportInfo src)
	{
		((IClone) src).copyTo(this, true);
		return;
	}

	public ReportInfo()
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
		ReportInfo newInstance = new ReportInfo();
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
		// Any IReportInfo is accepted as a target, so fields go through its setters.
		if (!(to instanceof IReportInfo))
		{
			throw new ClassCastException();
		}
		IReportInfo target = (IReportInfo) to;
		target.setPageWidth(this.pageWidth);
		target.setPageHeight(this.pageHeight);
		// Only a deep copy clones the state, which then must implement IClone. Otherwise both
		// objects share the same state reference.
		if (this.reportStateInfo != null && deep)
		{
			target.setReportStateInfo((IReportStateInfo) (((IClone) this.reportStateInfo).clone(deep)));
		}
		else
		{
			target.setReportStateInfo(this.reportStateInfo);
		}
		return;
	}

	/**
	 * The total page height of the report, as rendered on the screen
	 */
	public int getPageHeight()
	{
		return this.pageHeight;
	}

	/**
	 * The total page width of the report, as rendered on the screen
	 */
	public int getPageWidth()
	{
		return this.pageWidth;
	}

	/**
	 * State of the object on the server.
	 */
	public IReportStateInfo getReportStateInfo()
	{
		return this.reportStateInfo;
	}

	/**
	 * Returns false for null or for a non-IReportInfo. Width and height must be equal and the
	 * states must have the same content.
	 */
	public boolean hasContent(Object with)
	{
		if (with == null)
		{
			return false;
		}
		if (!(with instanceof IReportInfo))
		{
			return false;
		}
		IReportInfo source = (IReportInfo) with;
		if (this.pageWidth != source.getPageWidth())
		{
			return false;
		}
		if (this.pageHeight != source.getPageHeight())
		{
			return false;
		}
		if (!CloneUtil.hasContent(this.reportStateInfo, source.getReportStateInfo()))
		{
			return false;
		}
		return true;
	}

	/**
	 * The total page height of the report, as rendered on the screen
	 * @param pageHeight  Total page height.
	 */
	public void setPageHeight(int pageHeight)
	{
		this.pageHeight = pageHeight;
		return;
	}

	/**
	 * The total page width of the report, as rendered on the screen
	 * @param pageWidth  Total page width.
	 */
	public void setPageWidth(int pageWidth)
	{
		this.pageWidth = pageWidth;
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

	private static final String ROOT_ELEMENT = "CrystalReports.ReportInfo";

	private static final String PAGE_WIDTH_ELEMENT = "PageWidth";

	private static final String PAGE_HEIGHT_ELEMENT = "PageHeight";

	private static final String REPORT_STATE_INFO_ELEMENT = "ReportStateInfo";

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

		// Every member element gets an object from its attributes, but only ReportStateInfo is
		// stored on this object.
		objRet = ClassFactory.createObject(attrs, context, pBoolObjectChanged);

		if (elementName.equals(REPORT_STATE_INFO_ELEMENT))
		{
			this.reportStateInfo = (IReportStateInfo) objRet;
		}

		return objRet;
	}

	/**
	 * @param elementName
	 *            the element name.
	 * @param value
	 *            the value of the element
	 * @param attrs
	 *            the attributes of the element.
	 */
	public void readElement(String elementName, String value, Attributes attrs, Map ommittedArguments)
	{
		// Width and height are parsed as ints by XMLConverter. Other element names leave the
		// fields unchanged.
		if (elementName.equals(PAGE_WIDTH_ELEMENT))
		{
			this.pageWidth = XMLConverter.getInt(value);
		}
		else if (elementName.equals(PAGE_HEIGHT_ELEMENT))
		{
			this.pageHeight = XMLConverter.getInt(value);
		}
	}

	public void startElement(String elementName, Map ommittedArguments, Attributes attributes)
	{}

	public void endElement(String elementName, Map ommittedArguments)
	{}

	/**
	 * Serialize an object to XML under its root element, with the header
	 * attributes of its class.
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
	 * Serialize an object to XML as an object element with the given name.
	 */
	public void save(XMLWriter stream, String elementName, XMLSerializationContext xmlContext) throws IOException
	{
		stream.writeStartObjectElement(elementName, "2", this, xmlContext);
		this.saveContents(stream, xmlContext);
		stream.writeEndElement(elementName);

		return;
	}

	/**
	 * Saves the contents of the this object. This function is called by
	 * all save functions in order to write out the common information.
	 */
	public void saveContents(XMLWriter stream, XMLSerializationContext xmlContext) throws IOException
	{
		// The element names written here must match the ones readElement and createMember check,
		// or saved values will not read back.
		stream.writeIntElement(PAGE_WIDTH_ELEMENT, this.pageWidth, null);
		stream.writeIntElement(PAGE_HEIGHT_ELEMENT, this.pageHeight, null);

		stream.writeObjectElement((IXMLSerializable) this.reportStateInfo, REPORT_STATE_INFO_ELEMENT, xmlContext);

		return;
	}

}
