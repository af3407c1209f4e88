/*
 * Holds one switch saying whether an area is suppressed, and lets it be copied, compared and moved
 * to and from XML. Cloning builds a fresh instance and fills it through copyTo, and hasContent
 * compares the single flag. On save the flag is written as an "EnableSuppress" element inside a
 * wrapper element: either a root "AreaFormat" element with header attributes taken from the class
 * name, or an object element whose name the caller picks. On load, readElement sets the flag from
 * that element's text.
 */
package com.dranetor.sdk.occa.report.definition;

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
 * Format of an area: suppressed or shown.
 */
public class AreaFormat implements IAreaFormat, IClone, IXMLSerializable
{
	/**
	 * Off by default, so a format read from XML that has no EnableSuppress element stays shown.
	 */
	private boolean enableSuppress = false;

	public AreaFormat()
	{
	}

	public Object clone(boolean deep)
	{
		AreaFormat newObject = new AreaFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// The deep flag changes nothing here, since the only state is a boolean that is copied by
		// value.
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof AreaFormat))
			throw new ClassCastException();

		AreaFormat to = (AreaFormat)targetObject;
		to.enableSuppress = this.enableSuppress;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof AreaFormat))
			return false;

		AreaFormat o = (AreaFormat)other;
		return this.enableSuppress == o.enableSuppress;
	}

	public void setEnableSuppress(boolean enableSuppress)
	{
		this.enableSuppress = enableSuppress;
	}

	/**
	 * There are no child objects, so no nested element creates a member.
	 */
	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("EnableSuppress"))
			this.enableSuppress = XMLConverter.getBooleanValue(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("AreaFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("AreaFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeBooleanElement("EnableSuppress", this.enableSuppress, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
