/*
 * A report object of kind text that adds a line limit, a list of paragraphs and a font color to
 * ReportObject. getText flattens the paragraphs into one string by joining the text of their text
 * elements. The paragraphs and font color stay null until a getter or the XML reader sets them.
 * Copying, comparing, reading and saving each call the ReportObject version before handling these
 * three fields.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A report object holding paragraphs of text. Paragraphs and font are created on first use.
 */
public class TextObject extends ReportObject implements ITextObject, IClone
{
	/**
	 * Starts at zero; it is read from and written to the MaxNumberOfLines element.
	 */
	private int maxNumberOfLines = 0;
	private Paragraphs paragraphs = null;
	private IFontColor fontColor = null;

	public TextObject()
	{
		this.setReportObjectKind(ReportObjectKind.text);
	}

	public Object clone(boolean deep)
	{
		TextObject newObject = new TextObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof TextObject))
			throw new ClassCastException();

		TextObject to = (TextObject)targetObject;
		to.maxNumberOfLines = this.maxNumberOfLines;
		// With deep true, non-null paragraphs and font color are cloned; otherwise the target
		// shares the same objects.
		to.paragraphs = (this.paragraphs != null && deep) ? (Paragraphs)((IClone)this.paragraphs).clone(deep) : this.paragraphs;
		to.fontColor = (this.fontColor != null && deep) ? (IFontColor)((IClone)this.fontColor).clone(deep) : this.fontColor;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof TextObject))
			return false;

		TextObject o = (TextObject)other;
		return super.hasContent(other)
				&& this.maxNumberOfLines == o.maxNumberOfLines
				&& CloneUtil.hasContent(this.paragraphs, o.paragraphs)
				&& CloneUtil.hasContent(this.fontColor, o.fontColor);
	}

	public int getMaxNumberOfLines()
	{
		return this.maxNumberOfLines;
	}

	/**
	 * Creates an empty list on the first call and keeps it; getText also calls this method, so
	 * reading the text can create the list.
	 */
	public Paragraphs getParagraphs()
	{
		if (this.paragraphs == null)
			this.paragraphs = new Paragraphs();
		return this.paragraphs;
	}

	public IFontColor getFontColor()
	{
		if (this.fontColor == null)
			this.fontColor = new FontColor();
		return this.fontColor;
	}

	/**
	 * The text runs of all paragraphs, the paragraphs separated by a line break.
	 */
	public String getText()
	{
		// Walks the paragraphs in order and, within each one, its elements in order. Example:
		// paragraphs [text "Total", a non-text element, text ": 5"] and [text "End"] give "Total:
		// 5\nEnd". With no paragraphs the result is empty.
		StringBuffer text = new StringBuffer();
		Paragraphs paragraphs = this.getParagraphs();
		for (int i = 0; i < paragraphs.size(); i++)
		{
			// The break goes before every paragraph except the first, so the string never ends
			// with one. An empty paragraph still adds a break: "A", an empty paragraph and "B"
			// give "A\n\nB".
			if (i > 0)
				text.append('\n');
			ParagraphElements elements = paragraphs.getParagraph(i).getParagraphElements();
			for (int j = 0; j < elements.size(); j++)
			{
				// Elements that are not IParagraphTextElement add nothing to the result.
				if (elements.getParagraphElement(j) instanceof IParagraphTextElement)
					text.append(((IParagraphTextElement)elements.getParagraphElement(j)).getText());
			}
		}
		return text.toString();
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Only the Paragraphs and FontColor children are built here; every other node name goes to
		// ReportObject.createMember.
		if (!(nodeName.equals("Paragraphs") || nodeName.equals("FontColor")))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("Paragraphs"))
			this.paragraphs = (Paragraphs)newObject;
		else if (nodeName.equals("FontColor"))
			this.fontColor = (IFontColor)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// MaxNumberOfLines is parsed with XMLConverter.getInt; any other element is passed to the
		// superclass.
		if (nodeName.equals("MaxNumberOfLines"))
			this.maxNumberOfLines = XMLConverter.getInt(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("TextObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("TextObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The superclass contents come first, then MaxNumberOfLines, Paragraphs and FontColor. The
		// two object fields are passed directly, not through their getters.
		super.saveContents(writer, serContext);
		writer.writeIntElement("MaxNumberOfLines", this.maxNumberOfLines, null);
		writer.writeObjectElement((IXMLSerializable)this.paragraphs, "Paragraphs", serContext);
		writer.writeObjectElement((IXMLSerializable)this.fontColor, "FontColor", serContext);
	}
}
