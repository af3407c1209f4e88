package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A request context that adds the report part to navigate to on top of the base request context.
 */
public class ReportPartNavigationRequestContext
		extends RequestContextBase
		implements IReportPartNavigationRequestContext, IClone,IXMLSerializable
{
	/**
	 * The report part to navigate to.
	 */
	private IReportPartID reportPart = null;

	/**
	 * Makes a deep copy of src, including the base fields. src must implement IClone.
	 */
	public ReportPartNavigationRequestContext(IReportPartNavigationRequestContext src)
	{
		super();
		((IClone) src).copyTo(this, true);
	}

	public ReportPartNavigationRequestContext()
	{
		super();
	}

	/**
	 * Copies only what the base constructor takes from rcb. The report part stays null until it is
	 * set or first read.
	 */
	public ReportPartNavigationRequestContext(RequestContextBase rcb)
	{
		super(rcb);
	}

	/**
	 * Creates a deep or shallow copy of the object.
	 * @param deep  If 'true' a deep copy will be performed.
	 * @return  The newly created object.
	 */
	public Object clone(boolean deep)
	{
		ReportPartNavigationRequestContext newInstance = new ReportPartNavigationRequestContext();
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
		// The base fields are copied before the type check. A target of the wrong type may already
		// have been changed when ClassCastException is thrown.
		super.copyTo(to, deep);
		if (!(to instanceof IReportPartNavigationRequestContext))
		{
			throw new ClassCastException();
		}
		IReportPartNavigationRequestContext target = (IReportPartNavigationRequestContext) to;
		// Only a deep copy clones the report part. A shallow copy shares the reference, and a null
		// part stays null in the target.
		if (this.reportPart != null && deep)
		{
			target.setReportPart((IReportPartID) (((IClone) this.reportPart).clone(deep)));
		}
		else
		{
			target.setReportPart(this.reportPart);
		}
		return;
	}

	/**
	 * The report part to navigate to; created empty on first access.
	 */
	public IReportPartID getReportPart()
	{
		// The getter never returns null, but calling it stores a new empty ReportPartID on this
		// object.
		if (this.reportPart == null)
		{
			this.reportPart = new ReportPartID();
		}
		return this.reportPart;
	}

	public boolean hasContent(Object with)
	{
		if (with == null)
		{
			return false;
		}
		if (!(with instanceof IReportPartNavigationRequestContext))
		{
			return false;
		}
		IReportPartNavigationRequestContext source = (IReportPartNavigationRequestContext) with;
		if (!super.hasContent(source))
		{
			return false;
		}
		// Uses the getter, so comparing fills in an empty report part on this object when none was
		// set.
		if (!CloneUtil.hasContent(this.getReportPart(), source.getReportPart()))
		{
			return false;
		}
		return true;
	}

	/**
	 * The report part to navigate to.
	 * @param reportPart  Report-part ID.
	 */
	public void setReportPart(IReportPartID reportPart)
	{
		this.reportPart = reportPart;
		return;
	}

	// --------------------------------------------------------------------------//
	// IXMLSerializable methods.
	// --------------------------------------------------------------------------//

	private static final String ROOT_ELEMENT = "CrystalReports.ReportPartNavigationRequestContext";

	private static final String REPORT_PART_ID_ELEMENT = "ReportPartID";

	/**
	 * Creates the member object through the base class and keeps it if it is the report part.
	 * @param elementName the element name.
	 * @param attrs the attributes of the element.
	 * @param context the context of the read.
	 * @return the created object.
	 */
	public Object createMember(String elementName, Attributes attrs, XMLSerializationContext context, Map ommittedArguments, boolean[] pBoolObjectChanged)
	{

		// The base class gets the first chance to create the member. The result is kept as the
		// report part only for the ReportPartID element.
		Object objRet = super.createMember(elementName, attrs, context, ommittedArguments, pBoolObjectChanged);

		if (elementName.equals(REPORT_PART_ID_ELEMENT))
		{
			this.reportPart = (IReportPartID) objRet;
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
		super.readElement(elementName, value, attrs, ommittedArguments);
	}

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
		super.saveContents(stream, xmlContext);

		// Writes the field, not the getter, so a part that was never set or read is passed as
		// null.
		stream.writeObjectElement((IXMLSerializable) this.reportPart, REPORT_PART_ID_ELEMENT, xmlContext);

		return;
	}
}
