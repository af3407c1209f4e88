/*
 * Holds one section's name, kind, height, width, format and report objects, and copies, compares
 * and serializes them to XML. When reading, readElement fills the simple values from element text,
 * and createMember builds the Format and ReportObjects children through ClassFactory and stores
 * them. saveContents writes the same element names, so reading and writing must change together.
 * The two child objects stay null until a getter or the reader creates them, and a shallow clone
 * shares them between copies.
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
 * A section of an area. Format and report objects are created on first use.
 */
public class Section implements ISection, IClone, IXMLSerializable
{
	/**
	 * A section that has not been read or set has an empty name, the invalid kind and zero size.
	 */
	private String name = "";
	private AreaSectionKind kind = AreaSectionKind.invalid;
	private int height = 0;
	private int width = 0;
	/**
	 * Null until getFormat or createMember fills it; saveContents passes this field to the writer
	 * directly, not through the getter.
	 */
	private ISectionFormat format = null;
	private ReportObjects reportObjects = null;

	public Section()
	{
	}

	public Object clone(boolean deep)
	{
		Section newObject = new Section();
		copyTo(newObject, deep);
		return newObject;
	}

	/**
	 * Rejects a null target with NullPointerException, and any target that is not a Section with
	 * ClassCastException, before anything is changed.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof Section))
			throw new ClassCastException();

		Section to = (Section)targetObject;
		to.name = this.name;
		to.kind = this.kind;
		to.height = this.height;
		to.width = this.width;
		// With deep true, each non-null child is cloned; with deep false, or when the child is
		// null, the target gets the same reference, so edits through one section show in the
		// other.
		to.format = (this.format != null && deep) ? (ISectionFormat)((IClone)this.format).clone(deep) : this.format;
		to.reportObjects = (this.reportObjects != null && deep) ? (ReportObjects)((IClone)this.reportObjects).clone(deep) : this.reportObjects;
	}

	/**
	 * Compares field by field, not by identity. A null argument or another type returns false,
	 * because instanceof fails for both.
	 */
	public boolean hasContent(Object other)
	{
		if (!(other instanceof Section))
			return false;

		Section o = (Section)other;
		return CloneUtil.equalStrings(this.name, o.name)
				&& this.kind == o.kind
				&& this.height == o.height
				&& this.width == o.width
				&& CloneUtil.hasContent(this.format, o.format)
				&& CloneUtil.hasContent(this.reportObjects, o.reportObjects);
	}

	public String getName()
	{
		return this.name;
	}

	public AreaSectionKind getKind()
	{
		return this.kind;
	}

	public int getHeight()
	{
		return this.height;
	}

	public int getWidth()
	{
		return this.width;
	}

	/**
	 * Creates a default SectionFormat on the first call and keeps it, so later calls and
	 * saveContents see the same object.
	 */
	public ISectionFormat getFormat()
	{
		if (this.format == null)
			this.format = new SectionFormat();
		return this.format;
	}

	public ReportObjects getReportObjects()
	{
		if (this.reportObjects == null)
			this.reportObjects = new ReportObjects();
		return this.reportObjects;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setKind(AreaSectionKind kind)
	{
		this.kind = kind;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setReportObjects(ReportObjects reportObjects)
	{
		this.reportObjects = reportObjects;
	}

	/**
	 * Only Format and ReportObjects children are built here; any other node name returns null
	 * without calling ClassFactory. The created object is cast, so a Format element whose class
	 * does not implement ISectionFormat throws ClassCastException.
	 */
	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		if (!(nodeName.equals("Format") || nodeName.equals("ReportObjects")))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("Format"))
			this.format = (ISectionFormat)newObject;
		else if (nodeName.equals("ReportObjects"))
			this.reportObjects = (ReportObjects)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Name is kept as raw text. Kind, Height and Width are parsed with XMLConverter.getInt,
		// and Kind is then mapped through AreaSectionKind.from_int. Other node names are ignored.
		if (nodeName.equals("Name"))
			this.name = value;
		else if (nodeName.equals("Kind"))
			this.kind = AreaSectionKind.from_int(XMLConverter.getInt(value));
		else if (nodeName.equals("Height"))
			this.height = XMLConverter.getInt(value);
		else if (nodeName.equals("Width"))
			this.width = XMLConverter.getInt(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Writes a root Section element whose header is built from the runtime class name, so a
		// subclass puts its own class name there.
		writer.writeStartElement("Section", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("Section");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		// Used when the section is nested under a parent element called nodeName; the contents are
		// the same as in the root form.
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Writes Name, Kind, Height, Width, Format and ReportObjects in that order. The kind is
		// written as its integer value, matching the integer parse in readElement.
		writer.writeTextElement("Name", this.name, null);
		writer.writeIntElement("Kind", this.kind.value(), null);
		writer.writeIntElement("Height", this.height, null);
		writer.writeIntElement("Width", this.width, null);
		writer.writeObjectElement((IXMLSerializable)this.format, "Format", serContext);
		writer.writeObjectElement((IXMLSerializable)this.reportObjects, "ReportObjects", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
