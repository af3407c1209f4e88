/*
 * A character separated values export format marker with no settings of its own. Cloning returns a
 * fresh instance, copyTo only checks its target, and hasContent is true for any instance of this
 * class. Both save overloads write a start tag followed at once by its end tag. One is named after
 * the class and carries header attributes; the other is an object element under a tag the caller
 * gives. The read callbacks store nothing.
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
 * Options of the character separated values export. The client sets none of them; the object names the
 * format in export and saved-options requests.
 */
public class CharacterSeparatedValuesExportFormatOptions implements IClone, IXMLSerializable
{
	public CharacterSeparatedValuesExportFormatOptions()
	{
	}

	public Object clone(boolean deep)
	{
		// There are no fields, so deep and shallow clones are the same empty object.
		return new CharacterSeparatedValuesExportFormatOptions();
	}

	public void copyTo(Object dest, boolean deep)
	{
		if (dest == null)
		{
			throw new NullPointerException();
		}
		if (!(dest instanceof CharacterSeparatedValuesExportFormatOptions))
		{
			throw new ClassCastException();
		}
	}

	public boolean hasContent(Object obj)
	{
		return obj instanceof CharacterSeparatedValuesExportFormatOptions;
	}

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
	}

	public void save(XMLWriter stream, XMLSerializationContext context) throws IOException
	{
		// The element name comes from the runtime class, so a subclass writes its own name.
		String thisName = XMLConverter.getXMLFromClassName(getClass().getName());
		stream.writeStartElement(thisName, XMLSerializationHelper.getHeaderAttributes(thisName));
		stream.writeEndElement(thisName);
	}

	public void save(XMLWriter stream, String tagName, XMLSerializationContext context) throws IOException
	{
		stream.writeStartObjectElement(tagName, "2", this, context);
		stream.writeEndElement(tagName);
	}

	public void startElement(String name, Map values, Attributes attrs)
	{
	}
}
