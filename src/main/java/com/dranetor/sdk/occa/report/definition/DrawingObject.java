package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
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
 * Base of lines and boxes: right and bottom are measured in the end section.
 */
public abstract class DrawingObject extends ReportObject implements IDrawingObject, IClone
{
	private int right = 0;
	private int bottom = 0;
	private String endSectionName = "";
	private LineStyle lineStyle = LineStyle.noLine;
	private int lineThickness = 0;
	private IBorder border = null;

	public DrawingObject()
	{
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof DrawingObject))
			throw new ClassCastException();

		DrawingObject to = (DrawingObject)targetObject;
		to.right = this.right;
		to.bottom = this.bottom;
		to.endSectionName = this.endSectionName;
		to.lineStyle = this.lineStyle;
		to.lineThickness = this.lineThickness;
		to.border = (this.border != null && deep) ? (IBorder)((IClone)this.border).clone(deep) : this.border;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof DrawingObject))
			return false;

		DrawingObject o = (DrawingObject)other;
		return super.hasContent(other)
				&& this.right == o.right
				&& this.bottom == o.bottom
				&& CloneUtil.equalStrings(this.endSectionName, o.endSectionName)
				&& this.lineStyle == o.lineStyle
				&& this.lineThickness == o.lineThickness
				&& CloneUtil.hasContent(this.border, o.border);
	}

	public int getRight()
	{
		return this.right;
	}

	public int getBottom()
	{
		return this.bottom;
	}

	public String getEndSectionName()
	{
		return this.endSectionName;
	}

	public LineStyle getLineStyle()
	{
		return this.lineStyle;
	}

	public int getLineThickness()
	{
		return this.lineThickness;
	}

	public IBorder getBorder()
	{
		if (this.border == null)
			this.border = new Border();
		return this.border;
	}

	public void setBottom(int bottom)
	{
		this.bottom = bottom;
	}

	public void setEndSectionName(String endSectionName)
	{
		this.endSectionName = endSectionName;
	}

	public void setLineThickness(int lineThickness)
	{
		this.lineThickness = lineThickness;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		if (!nodeName.equals("Border"))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.border = (IBorder)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("Right"))
			this.right = XMLConverter.getInt(value);
		else if (nodeName.equals("Bottom"))
			this.bottom = XMLConverter.getInt(value);
		else if (nodeName.equals("EndSectionName"))
			this.endSectionName = value;
		else if (nodeName.equals("LineStyle"))
			this.lineStyle = LineStyle.from_string(value);
		else if (nodeName.equals("LineThickness"))
			this.lineThickness = XMLConverter.getInt(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		super.saveContents(writer, serContext);
		writer.writeIntElement("Right", this.right, null);
		writer.writeIntElement("Bottom", this.bottom, null);
		writer.writeTextElement("EndSectionName", this.endSectionName, null);
		writer.writeEnumElement("LineStyle", this.lineStyle, null);
		writer.writeIntElement("LineThickness", this.lineThickness, null);
		writer.writeObjectElement((IXMLSerializable)this.border, "Border", serContext);
	}
}
