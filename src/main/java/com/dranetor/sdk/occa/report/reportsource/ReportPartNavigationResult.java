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
 * The result of navigating to a report part: its 1-based page, its section on that page, and its
 * drill-down context.
 */
public class ReportPartNavigationResult
		implements IReportPartNavigationResult, IClone,IXMLSerializable
{
	/**
	 * The 1-based page on which the item appears.
	 */
	private int pageNumber = 1;

	/**
	 * The 1-based section on the page in which the item appears.
	 */
	private int sectionNumber = 1;

	/**
	 * The drill-down context of the item.
	 */
	private ITotallerNodeID drillDownContext = null;

	/**
	 * Makes a deep copy of src. src must implement IClone, otherwise the cast throws
	 * ClassCastException.
	 */
	public ReportPartNavigationResult(IReportPartNavigationResult src)
	{
		((IClone) src).copyTo(this, true);
		return;
	}

	/**
	 * Page and section start at 1 and the drill-down context starts as null.
	 */
	public ReportPartNavigationResult()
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
		ReportPartNavigationResult newInstance = new ReportPartNavigationResult();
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
		if (!(to instanceof IReportPartNavigationResult))
		{
			throw new ClassCastException();
		}
		IReportPartNavigationResult target = (IReportPartNavigationResult) to;
		target.setPageNumber(this.pageNumber);
		target.setSectionNumber(this.sectionNumber);
		// Only a deep copy clones the drill-down context, which then must implement IClone.
		// Otherwise the reference is shared.
		if (this.drillDownContext != null && deep)
		{
			target.setDrillDownContext((ITotallerNodeID) (((IClone) this.drillDownContext).clone(deep)));
		}
		else
		{
			target.setDrillDownContext(this.drillDownContext);
		}
		return;
	}

	/**
	 * The drill-down context of the item.
	 */
	public ITotallerNodeID getDrillDownContext()
	{
		return this.drillDownContext;
	}

	/**
	 * The 1-based page on which the item appears.
	 */
	public int getPageNumber()
	{
		return this.pageNumber;
	}

	/**
	 * The 1-based section on the page in which the item appears.
	 */
	public int getSectionNumber()
	{
		return this.sectionNumber;
	}

	/**
	 * Returns false for null or for a non-IReportPartNavigationResult. Page and section must be
	 * equal and the drill-down contexts must have the same content.
	 */
	public boolean hasContent(Object with)
	{
		if (with == null)
		{
			return false;
		}
		if (!(with instanceof IReportPartNavigationResult))
		{
			return false;
		}
		IReportPartNavigationResult source = (IReportPartNavigationResult) with;
		if (this.pageNumber != source.getPageNumber())
		{
			return false;
		}
		if (this.sectionNumber != source.getSectionNumber())
		{
			return false;
		}
		if (!CloneUtil.hasContent(this.drillDownContext, source.getDrillDownContext()))
		{
			return false;
		}
		return true;
	}

	/**
	 * The drill-down context of the item.
	 * @param drillDownContext  Drill-down context.
	 */
	public void setDrillDownContext(ITotallerNodeID drillDownContext)
	{
		this.drillDownContext = drillDownContext;
		return;
	}

	/**
	 * The 1-based page on which the item appears.
	 * @param pageNumber  Page number.
	 */
	public void setPageNumber(int pageNumber)
	{
		// No range check is made; zero or negative page numbers are stored as given.
		this.pageNumber = pageNumber;
		return;
	}

	/**
	 * The 1-based section on the page in which the item appears.
	 * @param sectionNumber  Section number.
	 */
	public void setSectionNumber(int sectionNumber)
	{
		// As with the page, any int is accepted, even though the field is meant to be 1-based.
		this.sectionNumber = sectionNumber;
		return;
	}
	
	// --------------------------------------------------------------------------//
	// IXMLSerializable methods.
	// --------------------------------------------------------------------------//

	private static final String ROOT_ELEMENT = "CrystalReports.ReportPartNavigationResult";

	private static final String DRILL_DOWN_CONTEXT_ELEMENT = "DrillDownContext";

	private static final String PAGE_NUMBER_ELEMENT = "PageNumber";
	private static final String SECTION_NUMBER_ELEMENT = "SectionNumber";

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

		// An object is built for every member element, but only DrillDownContext is stored.
		objRet = ClassFactory.createObject(attrs, context, pBoolObjectChanged);

		if (elementName.equals(DRILL_DOWN_CONTEXT_ELEMENT))
		{
			this.drillDownContext = (ITotallerNodeID) objRet;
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
		// Values are parsed with XMLConverter.getInt. A missing element keeps the default of 1.
		if (elementName.equals(PAGE_NUMBER_ELEMENT))
		{
			this.pageNumber = XMLConverter.getInt(value);
		}
		else if (elementName.equals(SECTION_NUMBER_ELEMENT))
		{
			this.sectionNumber = XMLConverter.getInt(value);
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
		// These names must match the ones readElement and createMember use. A non-null drill-down
		// context must also implement IXMLSerializable for the cast below.
		stream.writeIntElement(PAGE_NUMBER_ELEMENT, this.pageNumber, null);
		stream.writeIntElement(SECTION_NUMBER_ELEMENT, this.sectionNumber, null);

		stream.writeObjectElement((IXMLSerializable) this.drillDownContext, DRILL_DOWN_CONTEXT_ELEMENT, xmlContext);

		return;
	}

}
