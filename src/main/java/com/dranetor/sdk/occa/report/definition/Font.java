/*
 * Holds the settings of a font: a float size, an integer weight and three flags. clone, copyTo and
 * hasContent treat all five fields the same way. On the XML side, saveContents writes Size,
 * Weight, Bold, Italic and Underline elements, and readElement parses the same names back. save
 * wraps that body in either a Font element or an element named by the caller.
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
 * A font: size in points, weight (400 normal, 700 bold), bold, italic and underline flags.
 */
public class Font implements IFont, IClone, IXMLSerializable
{
	/**
	 * Defaults are a 10-point size and weight 400, with bold, italic and underline off.
	 */
	private float size = 10;
	private int weight = 400;
	/**
	 * Set apart from the weight; nothing here keeps the two in step, so weight 700 with bold false
	 * is allowed.
	 */
	private boolean bold = false;
	private boolean italic = false;
	private boolean underline = false;

	public Font()
	{
	}

	public Object clone(boolean deep)
	{
		Font newFont = new Font();
		copyTo(newFont, deep);
		return newFont;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof Font))
			throw new ClassCastException();

		Font toFont = (Font)targetObject;
		toFont.size = this.size;
		toFont.weight = this.weight;
		toFont.bold = this.bold;
		toFont.italic = this.italic;
		toFont.underline = this.underline;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof Font))
			return false;

		Font otherFont = (Font)other;
		// Size is compared with float ==, so sizes must match exactly: 10.5f and 10.0f count as
		// different.
		return this.size == otherFont.size && this.weight == otherFont.weight
				&& this.bold == otherFont.bold && this.italic == otherFont.italic
				&& this.underline == otherFont.underline;
	}

	public float getSize()
	{
		return this.size;
	}

	public void setBold(boolean bold)
	{
		this.bold = bold;
	}

	public void setItalic(boolean italic)
	{
		this.italic = italic;
	}

	public void setUnderline(boolean underline)
	{
		this.underline = underline;
	}

	public void setSize(float size)
	{
		this.size = size;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Font has no member objects; every child is a simple value element.
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Size is parsed as a double and narrowed to float, and Weight is parsed as an int.
		// Element names not matched here are ignored.
		if (nodeName.equals("Size"))
			this.size = (float)XMLConverter.getDoubleValue(value);
		else if (nodeName.equals("Weight"))
			this.weight = XMLConverter.getInt(value);
		else if (nodeName.equals("Bold"))
			this.bold = XMLConverter.getBooleanValue(value);
		else if (nodeName.equals("Italic"))
			this.italic = XMLConverter.getBooleanValue(value);
		else if (nodeName.equals("Underline"))
			this.underline = XMLConverter.getBooleanValue(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("Font", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("Font");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The float size is widened to double for writing and narrowed back by readElement, so a
		// size such as 10.5 comes back unchanged.
		writer.writeDoubleElement("Size", this.size, null);
		writer.writeIntElement("Weight", this.weight, null);
		writer.writeBooleanElement("Bold", this.bold, null);
		writer.writeBooleanElement("Italic", this.italic, null);
		writer.writeBooleanElement("Underline", this.underline, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
