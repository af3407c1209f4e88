package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Base of the report objects: position and size. The kind is fixed by the subclass constructor,
 * so it is neither copied nor written.
 */
public abstract class ReportObject implements IClone, IXMLSerializable
{
	private ReportObjectKind kind = null;
	private int left = 0;
	private int top = 0;
	private int width = 0;
	private int height = 0;

	public ReportObject()
	{
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ReportObject))
			throw new ClassCastException();

		ReportObject toReportObject = (ReportObject)targetObject;
		toReportObject.setLeft(this.left);
		toReportObject.setTop(this.top);
		toReportObject.setWidth(this.width);
		toReportObject.setHeight(this.height);
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ReportObject))
			return false;

		ReportObject otherReportObject = (ReportObject)other;
		return this.kind == otherReportObject.getKind() && this.left == otherReportObject.getLeft()
				&& this.top == otherReportObject.getTop() && this.width == otherReportObject.getWidth()
				&& this.height == otherReportObject.getHeight();
	}

	public ReportObjectKind getKind()
	{
		return this.kind;
	}

	protected void setReportObjectKind(ReportObjectKind kind)
	{
		this.kind = kind;
	}

	public int getLeft()
	{
		return this.left;
	}

	public int getTop()
	{
		return this.top;
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	public void setLeft(int left)
	{
		this.left = left;
	}

	public void setTop(int top)
	{
		this.top = top;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		return null;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("Left"))
			this.left = XMLConverter.getInt(value);
		else if (nodeName.equals("Top"))
			this.top = XMLConverter.getInt(value);
		else if (nodeName.equals("Width"))
			this.width = XMLConverter.getInt(value);
		else if (nodeName.equals("Height"))
			this.height = XMLConverter.getInt(value);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeIntElement("Left", this.left, null);
		writer.writeIntElement("Top", this.top, null);
		writer.writeIntElement("Width", this.width, null);
		writer.writeIntElement("Height", this.height, null);
	}
}
