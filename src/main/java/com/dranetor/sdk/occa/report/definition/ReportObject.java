/*
 * Shared state and behaviour for report objects. A subclass such as PictureObject sets the kind in
 * its constructor through setReportObjectKind. It then extends copyTo, hasContent, createMember,
 * readElement and saveContents by calling these methods first or falling back to them. Position
 * and size are plain ints with no range checks. The bookmark stays null until it is read or
 * copied.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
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
 * Base of the report objects: name, position, size, format and bookmark. The kind is fixed by the
 * subclass constructor, so it is neither copied nor written. The format is created on first use.
 */
public abstract class ReportObject implements IReportObject, IClone, IXMLSerializable
{
	/**
	 * Null until a subclass sets it; copyTo leaves it alone, so a copy keeps the kind its own
	 * constructor gave it.
	 */
	private ReportObjectKind kind = null;
	private String name = "";
	private IObjectFormat format = null;
	private IReportPartBookmark reportPartBookmark = null;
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
		// The geometry goes through the setters, so a subclass that overrides them sees the copied
		// values; the name, format and bookmark are assigned directly.
		toReportObject.setLeft(this.left);
		toReportObject.setTop(this.top);
		toReportObject.setWidth(this.width);
		toReportObject.setHeight(this.height);
		toReportObject.name = this.name;
		// A deep copy clones a non-null format and bookmark; a shallow copy shares them with the
		// source.
		toReportObject.format = (this.format != null && deep) ? (IObjectFormat)((IClone)this.format).clone(deep) : this.format;
		toReportObject.reportPartBookmark = (this.reportPartBookmark != null && deep) ? (IReportPartBookmark)((IClone)this.reportPartBookmark).clone(deep) : this.reportPartBookmark;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ReportObject))
			return false;

		ReportObject otherReportObject = (ReportObject)other;
		// The kind is compared by reference and the name with CloneUtil.equalStrings; null or a
		// non-ReportObject argument gives false.
		return this.kind == otherReportObject.getKind() && this.left == otherReportObject.getLeft()
				&& this.top == otherReportObject.getTop() && this.width == otherReportObject.getWidth()
				&& this.height == otherReportObject.getHeight() && CloneUtil.equalStrings(this.name, otherReportObject.name)
				&& CloneUtil.hasContent(this.format, otherReportObject.format)
				&& CloneUtil.hasContent(this.reportPartBookmark, otherReportObject.reportPartBookmark);
	}

	public ReportObjectKind getKind()
	{
		return this.kind;
	}

	/**
	 * Protected, so only subclasses and this package can fix the kind.
	 */
	protected void setReportObjectKind(ReportObjectKind kind)
	{
		this.kind = kind;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public IObjectFormat getFormat()
	{
		if (this.format == null)
			this.format = new ObjectFormat();
		return this.format;
	}

	public IReportPartBookmark getReportPartBookmark()
	{
		return this.reportPartBookmark;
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
		// Only Format and ReportPartBookmark are child objects at this level. Any other name
		// returns null, which PictureObject reaches only for names it does not handle itself.
		if (!(nodeName.equals("Format") || nodeName.equals("ReportPartBookmark")))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("Format"))
			this.format = (IObjectFormat)newObject;
		else
			this.reportPartBookmark = (IReportPartBookmark)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		// saveContents is dispatched to the most derived class, so the fields of a subclass are
		// written inside this element too.
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Unknown names are ignored; subclass readElement calls end here for names that neither
		// level knows.
		if (nodeName.equals("Name"))
			this.name = value;
		else if (nodeName.equals("Left"))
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
		writer.writeTextElement("Name", this.name, null);
		writer.writeIntElement("Left", this.left, null);
		writer.writeIntElement("Top", this.top, null);
		writer.writeIntElement("Width", this.width, null);
		writer.writeIntElement("Height", this.height, null);
		// Writes the format field as held, not through getFormat, so saving never creates an
		// unused format.
		writer.writeObjectElement((IXMLSerializable)this.format, "Format", serContext);
		writer.writeObjectElement((IXMLSerializable)this.reportPartBookmark, "ReportPartBookmark", serContext);
	}
}
