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
 * A field value inside a paragraph. The font is created on first use.
 */
public class ParagraphFieldElement implements IParagraphFieldElement, IClone, IXMLSerializable
{
	private String dataSource = "";
	private IFontColor fontColor = null;

	public ParagraphFieldElement()
	{
	}

	public Object clone(boolean deep)
	{
		ParagraphFieldElement newObject = new ParagraphFieldElement();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ParagraphFieldElement))
			throw new ClassCastException();

		ParagraphFieldElement to = (ParagraphFieldElement)targetObject;
		to.dataSource = this.dataSource;
		to.fontColor = (this.fontColor != null && deep) ? (IFontColor)((IClone)this.fontColor).clone(deep) : this.fontColor;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ParagraphFieldElement))
			return false;

		ParagraphFieldElement o = (ParagraphFieldElement)other;
		return CloneUtil.equalStrings(this.dataSource, o.dataSource)
				&& CloneUtil.hasContent(this.fontColor, o.fontColor);
	}

	public String getDataSource()
	{
		return this.dataSource;
	}

	public IFontColor getFontColor()
	{
		if (this.fontColor == null)
			this.fontColor = new FontColor();
		return this.fontColor;
	}

	public void setFontColor(IFontColor fontColor)
	{
		this.fontColor = fontColor;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		if (!nodeName.equals("FontColor"))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.fontColor = (IFontColor)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("DataSource"))
			this.dataSource = value;
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("ParagraphFieldElement", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ParagraphFieldElement");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeTextElement("DataSource", this.dataSource, null);
		writer.writeObjectElement((IXMLSerializable)this.fontColor, "FontColor", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
