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
 * Line styles of the four sides of an object; none drawn at first.
 */
public class Border implements IBorder, IClone, IXMLSerializable
{
	private LineStyle leftLineStyle = LineStyle.noLine;
	private LineStyle rightLineStyle = LineStyle.noLine;
	private LineStyle topLineStyle = LineStyle.noLine;
	private LineStyle bottomLineStyle = LineStyle.noLine;

	public Border()
	{
	}

	public Object clone(boolean deep)
	{
		Border newObject = new Border();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof Border))
			throw new ClassCastException();

		Border to = (Border)targetObject;
		to.leftLineStyle = this.leftLineStyle;
		to.rightLineStyle = this.rightLineStyle;
		to.topLineStyle = this.topLineStyle;
		to.bottomLineStyle = this.bottomLineStyle;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof Border))
			return false;

		Border o = (Border)other;
		return this.leftLineStyle == o.leftLineStyle
				&& this.rightLineStyle == o.rightLineStyle
				&& this.topLineStyle == o.topLineStyle
				&& this.bottomLineStyle == o.bottomLineStyle;
	}

	public LineStyle getLeftLineStyle()
	{
		return this.leftLineStyle;
	}

	public LineStyle getRightLineStyle()
	{
		return this.rightLineStyle;
	}

	public LineStyle getTopLineStyle()
	{
		return this.topLineStyle;
	}

	public LineStyle getBottomLineStyle()
	{
		return this.bottomLineStyle;
	}

	public void setLeftLineStyle(LineStyle leftLineStyle)
	{
		this.leftLineStyle = leftLineStyle;
	}

	public void setRightLineStyle(LineStyle rightLineStyle)
	{
		this.rightLineStyle = rightLineStyle;
	}

	public void setTopLineStyle(LineStyle topLineStyle)
	{
		this.topLineStyle = topLineStyle;
	}

	public void setBottomLineStyle(LineStyle bottomLineStyle)
	{
		this.bottomLineStyle = bottomLineStyle;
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
		if (nodeName.equals("LeftLineStyle"))
			this.leftLineStyle = LineStyle.from_string(value);
		else if (nodeName.equals("RightLineStyle"))
			this.rightLineStyle = LineStyle.from_string(value);
		else if (nodeName.equals("TopLineStyle"))
			this.topLineStyle = LineStyle.from_string(value);
		else if (nodeName.equals("BottomLineStyle"))
			this.bottomLineStyle = LineStyle.from_string(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("Border", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("Border");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeEnumElement("LeftLineStyle", this.leftLineStyle, null);
		writer.writeEnumElement("RightLineStyle", this.rightLineStyle, null);
		writer.writeEnumElement("TopLineStyle", this.topLineStyle, null);
		writer.writeEnumElement("BottomLineStyle", this.bottomLineStyle, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
