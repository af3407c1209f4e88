/*
 * A paragraph text run made of a text string and an optional font, which can be copied, compared
 * and saved as XML. getFontColor creates a FontColor when none is set, so reading the font can
 * change the object. copyTo, hasContent and saveContents work on the raw field instead. On load,
 * readElement fills the text from a Text child and createMember makes the font from a FontColor
 * child.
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
 * A text run of a paragraph. The font is created on first use.
 */
public class ParagraphTextElement implements IParagraphTextElement, IClone, IXMLSerializable
{
	private String text = "";
	private IFontColor fontColor = null;

	public ParagraphTextElement()
	{
	}

	public Object clone(boolean deep)
	{
		ParagraphTextElement newObject = new ParagraphTextElement();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ParagraphTextElement))
			throw new ClassCastException();

		ParagraphTextElement to = (ParagraphTextElement)targetObject;
		to.text = this.text;
		// A deep copy clones the font through IClone. A shallow copy shares the same font
		// reference, so a change through one element shows in the other. A null font stays null
		// either way.
		to.fontColor = (this.fontColor != null && deep) ? (IFontColor)((IClone)this.fontColor).clone(deep) : this.fontColor;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ParagraphTextElement))
			return false;

		ParagraphTextElement o = (ParagraphTextElement)other;
		// Uses the raw field rather than getFontColor, so comparing never creates a font.
		return CloneUtil.equalStrings(this.text, o.text)
				&& CloneUtil.hasContent(this.fontColor, o.fontColor);
	}

	public String getText()
	{
		return this.text;
	}

	public IFontColor getFontColor()
	{
		// Creates the font on first read so callers can set its properties without a null check;
		// the new FontColor stays attached to this element.
		if (this.fontColor == null)
			this.fontColor = new FontColor();
		return this.fontColor;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setFontColor(IFontColor fontColor)
	{
		// null is accepted, and the next getFontColor call then creates a fresh default font.
		this.fontColor = fontColor;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Only a FontColor child makes an object; every other name returns null.
		if (!nodeName.equals("FontColor"))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		// The cast throws ClassCastException if the factory builds a type that is not IFontColor,
		// and a null result clears the font.
		this.fontColor = (IFontColor)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("Text"))
			this.text = value;
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("ParagraphTextElement", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ParagraphTextElement");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeTextElement("Text", this.text, null);
		// The raw field is written rather than getFontColor, so a font that was never read or set
		// reaches the writer as null.
		writer.writeObjectElement((IXMLSerializable)this.fontColor, "FontColor", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
