/*
 * An indent and spacing format that keeps no state but still fits the clone and XML hooks of its
 * sibling formats. clone returns a new empty instance, and copyTo only checks its target.
 * hasContent matches any IIndentAndSpacingFormat. Reading accepts and ignores every element, and
 * saving writes an element with no children.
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
 * Indent and spacing format of a paragraph. It holds no settings yet, so any two are equal.
 */
public class IndentAndSpacingFormat implements IIndentAndSpacingFormat, IClone, IXMLSerializable
{
	public IndentAndSpacingFormat()
	{
	}

	public Object clone(boolean deep)
	{
		IndentAndSpacingFormat newFormat = new IndentAndSpacingFormat();
		copyTo(newFormat, deep);
		return newFormat;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// There is nothing to copy, but the target checks still apply: a null target throws
		// NullPointerException and a target of another type throws ClassCastException.
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof IIndentAndSpacingFormat))
			throw new ClassCastException();
	}

	public boolean hasContent(Object other)
	{
		// With no fields to compare, any object of the interface type matches; null and other
		// types give false because instanceof is false for them.
		return other instanceof IIndentAndSpacingFormat;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// No child objects are read, so every nested element yields null.
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Top-level form: the element is named after the class and carries header attributes built
		// from the class's XML name.
		writer.writeStartElement("IndentAndSpacingFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("IndentAndSpacingFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		// Nested form: the caller chooses the element name, and the same "2" argument is passed as
		// in the other savers of this package.
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
