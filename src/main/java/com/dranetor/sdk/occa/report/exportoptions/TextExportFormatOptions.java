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
 * Options that are exclusive to export to text format (Text, Character Separated Values, and Tab Separated Text).
 */
public class TextExportFormatOptions implements ITextExportFormatOptions, IClone, IXMLSerializable
{
	/**
	 * Default constructor
	 */
	public TextExportFormatOptions()
	{
	}

	/**
	 * Initializes an instance of this class using the same values as a specified instance.
	 */
	public TextExportFormatOptions(ITextExportFormatOptions input)
	{
		// The argument must also implement IClone, or this cast throws ClassCastException. A null
		// argument throws NullPointerException on the next line.
		IClone implementation = (IClone)input;
		// The source writes its values into this new object, replacing the defaults of 60 and 12.
		implementation.copyTo(this, true);
	}

	// ***** ITextExportFormatOptions interface *****
	
	/**
	 * Sets the number of lines per page for the target export format. This is not used for the Character Separated
	 * Values export format.
	 */
	public void setLinesPerPage(int lines)
	{
		this.linesPerPage = lines;
	}

	/**
	 * Gets the number of lines per page for the target export format. This is not used for the Character Separated
	 * Values export format.
	 */
	public int getLinesPerPage()
	{
		return linesPerPage;
	}

	/**
	 * Gets the number of characters per inch for the target export format.
	 * 
	 * This is not used for the Character Separated Values export format.
	 */
	public int getCharactersPerInch()
	{
		return charactersPerInch;
	}

	/**
	 * Sets the number of characters per inch for the target export format. This is not used for the Character
	 * Separated Values export format.
	 */
	public void setCharactersPerInch(int chars)
	{
		this.charactersPerInch = chars;
	}

	// ***** IClone interface *****

	/**
	 * Makes a copy of this object.
	 */
	public Object clone(boolean deep)
	{
		TextExportFormatOptions copy = new TextExportFormatOptions();
		copyTo(copy, deep);
		return copy;
	}

	/**
	 * Copies all values of this object to another object.
	 */
	public void copyTo(Object dest, boolean deep)
	{
		// Any ITextExportFormatOptions is accepted as a target, not just this class. The deep flag
		// has no effect because only two ints are copied.
		if (dest == null)
		{
			throw new NullPointerException();
		}
		if (!(dest instanceof ITextExportFormatOptions))
		{
			throw new ClassCastException();
		}
		ITextExportFormatOptions firstOptions = (ITextExportFormatOptions) dest;
		
		//copy values
		firstOptions.setLinesPerPage(linesPerPage);
		firstOptions.setCharactersPerInch(charactersPerInch);
	}

	// ***** IXMLSerializable interface *****
	
	/**
	 * Creates the sub-objects with this object, including both attributes and sub-objects. We do not have
	 * any at the moment.
	 */
	public Object createMember(String name, Attributes attrs, XMLSerializationContext context, Map values,
			boolean[] applied)
	{
		return null;
	}

	public void endElement(String name, Map values)
	{
	}

	/**
	 * Returns true if the given object is an ITextExportFormatOptions with the same values as this object.
	 */
	public boolean hasContent(Object defaultObject)
	{
		// A null or foreign-typed argument counts as different and yields false.
		if (defaultObject == null)
		{
			return false;
		}

		if (!(defaultObject instanceof ITextExportFormatOptions))
		{
			return false;
		}

		ITextExportFormatOptions textExportOptions = (ITextExportFormatOptions) defaultObject;

		if (this.linesPerPage != textExportOptions.getLinesPerPage())
		{
			return false;
		}

		if (this.charactersPerInch != textExportOptions.getCharactersPerInch())
		{
			return false;
		}

		return true;
	}

	/**
	 * Reads the contents from Element Text.
	 */
	public void readElement(String elementName, String value, Attributes attrs, Map values)
	{
		// Element names not listed here are ignored, and fields not present in the XML keep their
		// current values.
		if (elementName.equals(linesPerPageTag))
		{
			linesPerPage = XMLConverter.getInt(value);
		}
		else if (elementName.equals(charactersPerInchTag))
		{
			charactersPerInch = XMLConverter.getInt(value);
		}
	}

	/**
	 * Writes out this object with an internal tag name.
	 */
	public void save(XMLWriter stream, XMLSerializationContext context) throws IOException
	{
		// The element name comes from the runtime class name, so renaming or moving the class
		// changes the saved XML.
		String thisName = XMLConverter.getXMLFromClassName(getClass().getName());
		java.util.Properties header = XMLSerializationHelper.getHeaderAttributes(thisName);
		stream.writeStartElement(thisName, header);
		saveContents(stream, context);
		stream.writeEndElement(thisName);
	}

	/**
	 * Write out this object with an external tag name and Reference Id.
	 */
	public void save(XMLWriter stream, String tagName, XMLSerializationContext context) throws IOException
	{
		stream.writeStartObjectElement(tagName, "2", this, context);
		saveContents(stream, context);
		stream.writeEndElement(tagName);
	}

	/**
	 * Write out the contents of this object
	 */
	public void saveContents(XMLWriter stream, XMLSerializationContext context) throws IOException
	{

		// The tag constants written here must match the names readElement compares against, or
		// saved values are lost on reload.
		stream.writeIntElement(linesPerPageTag, linesPerPage, null);

		stream.writeIntElement(charactersPerInchTag, charactersPerInch, null);
	}

	public void startElement(String name, Map values, Attributes attrs)
	{
	}

	// Variables
	private int linesPerPage = 60;
	/**
	 * With these defaults, hasContent of two freshly built instances returns true.
	 */
	private int charactersPerInch = 12;

	// Constants
	private final static String linesPerPageTag = "LinesPerPage";
	private final static String charactersPerInchTag = "CharactersPerInch";
}
