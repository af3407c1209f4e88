/*
 * Holds a report area's name, kind, format and section list, and moves them to and from XML. The
 * format and sections are made lazily by their getters, while loading fills them through
 * createMember and the name and kind through readElement. Copying and comparison cover all four
 * fields. Saving writes them in one order, using the tags the readers match.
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
 * An area of the report and its sections. Format and sections are created on first use.
 */
public class Area implements IArea, IClone, IXMLSerializable
{
	private String name = "";
	/**
	 * Stays AreaSectionKind.invalid until it is set or loaded.
	 */
	private AreaSectionKind kind = AreaSectionKind.invalid;
	/**
	 * format and sections stay null until getFormat or getSections is first called or loading
	 * supplies them.
	 */
	private IAreaFormat format = null;
	private Sections sections = null;

	public Area()
	{
	}

	public Object clone(boolean deep)
	{
		Area newObject = new Area();
		copyTo(newObject, deep);
		return newObject;
	}

	/**
	 * A null target throws NullPointerException before the type check. With deep false, or when a
	 * source field is null, the target gets the same format and sections references.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof Area))
			throw new ClassCastException();

		Area to = (Area)targetObject;
		to.name = this.name;
		to.kind = this.kind;
		to.format = (this.format != null && deep) ? (IAreaFormat)((IClone)this.format).clone(deep) : this.format;
		to.sections = (this.sections != null && deep) ? (Sections)((IClone)this.sections).clone(deep) : this.sections;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof Area))
			return false;

		Area o = (Area)other;
		// Format and sections are compared through the fields, so a never-created null and an
		// object made by a getter are passed to CloneUtil.hasContent as they stand.
		return CloneUtil.equalStrings(this.name, o.name)
				&& this.kind == o.kind
				&& CloneUtil.hasContent(this.format, o.format)
				&& CloneUtil.hasContent(this.sections, o.sections);
	}

	public String getName()
	{
		return this.name;
	}

	public AreaSectionKind getKind()
	{
		return this.kind;
	}

	public IAreaFormat getFormat()
	{
		// Creates and keeps an empty AreaFormat on first call, so later calls and saves see that
		// same object.
		if (this.format == null)
			this.format = new AreaFormat();
		return this.format;
	}

	public Sections getSections()
	{
		if (this.sections == null)
			this.sections = new Sections();
		return this.sections;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setKind(AreaSectionKind kind)
	{
		this.kind = kind;
	}

	public void setFormat(IAreaFormat format)
	{
		this.format = format;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Any other tag returns null without building an object.
		if (!(nodeName.equals("Format") || nodeName.equals("Sections")))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("Format"))
			this.format = (IAreaFormat)newObject;
		else if (nodeName.equals("Sections"))
			this.sections = (Sections)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Name is taken as given. Kind is stored as an int code and mapped back with
		// AreaSectionKind.from_int, matching saveContents, which writes kind.value().
		if (nodeName.equals("Name"))
			this.name = value;
		else if (nodeName.equals("Kind"))
			this.kind = AreaSectionKind.from_int(XMLConverter.getInt(value));
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The element is always named "Area", while the header attributes use this class's XML
		// name.
		writer.writeStartElement("Area", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("Area");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeTextElement("Name", this.name, null);
		writer.writeIntElement("Kind", this.kind.value(), null);
		// Uses the fields directly, so a format or sections list that was never asked for or
		// loaded is passed as null rather than created.
		writer.writeObjectElement((IXMLSerializable)this.format, "Format", serContext);
		writer.writeObjectElement((IXMLSerializable)this.sections, "Sections", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
