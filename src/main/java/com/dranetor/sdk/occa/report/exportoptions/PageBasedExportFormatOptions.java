/*
 * Page range settings shared by the PDF, editable RTF and RTF/Word options subclasses, which add
 * no fields. clone creates an instance of the runtime class by reflection, and copyTo copies the
 * start and end page numbers into it. hasContent requires the exact same class and equal numbers.
 * Saving writes StartPageNumber and EndPageNumber children, and readElement parses them back as
 * ints.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Options of the export formats that have pages (PDF, RTF, Word): the page range, where 0 means no bound.
 * The subclasses name the format and add nothing.
 */
public class PageBasedExportFormatOptions implements IPageBasedExportFormatOptions, IClone, IXMLSerializable
{
	public PageBasedExportFormatOptions()
	{
	}

	public int getStartPageNumber()
	{
		return startPageNumber;
	}

	public void setStartPageNumber(int startPageNumber)
	{
		this.startPageNumber = startPageNumber;
	}

	public int getEndPageNumber()
	{
		return endPageNumber;
	}

	public void setEndPageNumber(int endPageNumber)
	{
		this.endPageNumber = endPageNumber;
	}

	// ***** IClone interface *****

	/**
	 * Makes a copy of this object, of the same runtime class.
	 */
	public Object clone(boolean deep)
	{
		PageBasedExportFormatOptions copy;
		try
		{
			// Reflective construction keeps the subclass: cloning PDFExportFormatOptions yields
			// PDFExportFormatOptions, not the base class. A missing or failing no-argument
			// constructor surfaces as IllegalStateException.
			copy = (PageBasedExportFormatOptions)getClass().getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		copyTo(copy, deep);
		return copy;
	}

	public void copyTo(Object dest, boolean deep)
	{
		if (dest == null)
		{
			throw new NullPointerException();
		}
		// Any page-based subclass is accepted, so copying PDF options into RTF options moves the
		// range across.
		if (!(dest instanceof PageBasedExportFormatOptions))
		{
			throw new ClassCastException();
		}
		PageBasedExportFormatOptions target = (PageBasedExportFormatOptions)dest;
		target.setStartPageNumber(startPageNumber);
		target.setEndPageNumber(endPageNumber);
	}

	/**
	 * True for an object of the same class with the same page range.
	 */
	public boolean hasContent(Object obj)
	{
		// The class must match exactly: PDF and RTF options with the same range, for example pages
		// 1 to 5, give false.
		if (obj == null || obj.getClass() != getClass())
		{
			return false;
		}
		PageBasedExportFormatOptions other = (PageBasedExportFormatOptions)obj;
		return startPageNumber == other.getStartPageNumber() && endPageNumber == other.getEndPageNumber();
	}

	// ***** IXMLSerializable interface *****

	public Object createMember(String name, Attributes attrs, XMLSerializationContext context, Map values,
			boolean[] applied)
	{
		return null;
	}

	public void endElement(String name, Map values)
	{
	}

	public void readElement(String elementName, String value, Attributes attrs, Map values)
	{
		// Unmatched names are ignored, and a missing element leaves the default of 0.
		if (elementName.equals(startPageNumberTag))
		{
			startPageNumber = XMLConverter.getInt(value);
		}
		else if (elementName.equals(endPageNumberTag))
		{
			endPageNumber = XMLConverter.getInt(value);
		}
	}

	public void save(XMLWriter stream, XMLSerializationContext context) throws IOException
	{
		String thisName = XMLConverter.getXMLFromClassName(getClass().getName());
		stream.writeStartElement(thisName, XMLSerializationHelper.getHeaderAttributes(thisName));
		saveContents(stream, context);
		stream.writeEndElement(thisName);
	}

	public void save(XMLWriter stream, String tagName, XMLSerializationContext context) throws IOException
	{
		stream.writeStartObjectElement(tagName, "2", this, context);
		saveContents(stream, context);
		stream.writeEndElement(tagName);
	}

	public void saveContents(XMLWriter stream, XMLSerializationContext context) throws IOException
	{
		stream.writeIntElement(startPageNumberTag, startPageNumber, null);
		stream.writeIntElement(endPageNumberTag, endPageNumber, null);
	}

	public void startElement(String name, Map values, Attributes attrs)
	{
	}

	// Variables
	private int startPageNumber = 0;
	/**
	 * Both numbers default to 0, which the interface documents as no bound. No check here relates
	 * start to end.
	 */
	private int endPageNumber = 0;

	// Constants
	private final static String startPageNumberTag = "StartPageNumber";
	private final static String endPageNumberTag = "EndPageNumber";
}
