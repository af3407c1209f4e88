/*
 * Holds whether a section is suppressed and its page orientation, and copies, compares and reads
 * and writes them as XML. It has no child objects, so createMember always returns null and only
 * readElement fills values. copyTo assigns both fields as they are, so the deep flag changes
 * nothing.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Format of a section: suppressed or shown, and its page orientation.
 */
public class SectionFormat implements ISectionFormat, IClone, IXMLSerializable
{
	private boolean enableSuppress = false;
	/**
	 * A new format is not suppressed and uses portrait orientation until readElement replaces
	 * these values.
	 */
	private PaperOrientation pageOrientation = PaperOrientation.portrait;

	public SectionFormat()
	{
	}

	public Object clone(boolean deep)
	{
		SectionFormat newObject = new SectionFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	/**
	 * Null and non-SectionFormat targets are rejected before any field is copied.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof SectionFormat))
			throw new ClassCastException();

		SectionFormat to = (SectionFormat)targetObject;
		to.enableSuppress = this.enableSuppress;
		to.pageOrientation = this.pageOrientation;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof SectionFormat))
			return false;

		SectionFormat o = (SectionFormat)other;
		// The orientation is compared by reference with ==.
		return this.enableSuppress == o.enableSuppress
				&& this.pageOrientation == o.pageOrientation;
	}

	public boolean getEnableSuppress()
	{
		return this.enableSuppress;
	}

	public PaperOrientation getPageOrientation()
	{
		return this.pageOrientation;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// EnableSuppress text goes through XMLConverter.getBooleanValue. PageOrientation is
		// matched by name through PaperOrientation.from_string, unlike Section's Kind, which is
		// read as an integer code. Other node names are ignored.
		if (nodeName.equals("EnableSuppress"))
			this.enableSuppress = XMLConverter.getBooleanValue(value);
		else if (nodeName.equals("PageOrientation"))
			this.pageOrientation = PaperOrientation.from_string(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The root form uses the element name SectionFormat, with a header built from the runtime
		// class name.
		writer.writeStartElement("SectionFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("SectionFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// These element names must match the ones readElement checks, EnableSuppress and
		// PageOrientation, or saved values are lost on reading.
		writer.writeBooleanElement("EnableSuppress", this.enableSuppress, null);
		writer.writeEnumElement("PageOrientation", this.pageOrientation, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
