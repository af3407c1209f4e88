/*
 * Wraps one font and creates a default Font the first time getIFont is called. copyTo and
 * hasContent work through getIFont on both sides, so either call creates any missing font before
 * copying or comparing. Reading XML takes the font from a Font child element, and saving writes
 * the font field as it is held.
 */
package com.dranetor.sdk.occa.report.definition;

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
 * Font settings of a text. The font stays null until getIFont creates it or XML supplies it.
 */
public class FontColor implements IFontColor, IClone, IXMLSerializable
{
	/**
	 * Null until getIFont or createMember sets it.
	 */
	private IFont font = null;

	public FontColor()
	{
	}

	public Object clone(boolean deep)
	{
		FontColor newFontColor = new FontColor();
		copyTo(newFontColor, deep);
		return newFontColor;
	}

	/**
	 * Copies the font settings into the target's own font.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		// Any IFontColor is accepted, not only FontColor. After this check, both getIFont calls
		// create a default Font where one is missing, so the target always ends up with a font
		// holding these settings.
		if (!(targetObject instanceof IFontColor))
			throw new ClassCastException();

		((IClone)this.getIFont()).copyTo(((IFontColor)targetObject).getIFont(), deep);
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof IFontColor))
			return false;

		// Calling getIFont on both sides means CloneUtil.hasContent always receives two non-null
		// fonts, defaults included.
		return CloneUtil.hasContent(this.getIFont(), ((IFontColor)other).getIFont());
	}

	public IFont getIFont()
	{
		if (this.font == null)
		{
			this.font = new Font();
		}
		return this.font;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// An object is built for any child element name, but only one named Font, and only if
		// built, replaces the held font.
		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("Font") && newObject != null)
		{
			this.font = (IFont)newObject;
		}
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("FontColor", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("FontColor");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The field is written directly, so a FontColor whose getIFont was never called passes
		// null.
		writer.writeObjectElement((IXMLSerializable)this.font, "Font", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
