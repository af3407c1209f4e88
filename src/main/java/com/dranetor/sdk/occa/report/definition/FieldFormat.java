/*
 * Groups the numeric, time and date-time formats of a field, creating each one only when it is
 * first asked for. The three getters build a default NumericFieldFormat, TimeFieldFormat or
 * DateTimeFieldFormat if their slot is empty. clone, copyTo and hasContent treat each slot as
 * possibly null. When reading XML, createMember fills a slot from the matching child element; when
 * saving, saveContents writes the three slots as object elements in a fixed order.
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
 * Value formats of a field object, each created on first use.
 */
public class FieldFormat implements IFieldFormat, IClone, IXMLSerializable
{
	/**
	 * Null until a getter or XML reading sets it; the other two slots follow the same rule.
	 */
	private INumericFieldFormat numericFormat = null;
	private ITimeFieldFormat timeFormat = null;
	private IDateTimeFieldFormat dateTimeFormat = null;

	public FieldFormat()
	{
	}

	public Object clone(boolean deep)
	{
		FieldFormat newObject = new FieldFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof FieldFormat))
			throw new ClassCastException();

		FieldFormat to = (FieldFormat)targetObject;
		// A deep copy clones each non-null format through IClone, so the copy can change without
		// touching this one. A shallow copy, or a null slot, shares the reference: with deep
		// false, both objects point at one NumericFieldFormat.
		to.numericFormat = (this.numericFormat != null && deep) ? (INumericFieldFormat)((IClone)this.numericFormat).clone(deep) : this.numericFormat;
		to.timeFormat = (this.timeFormat != null && deep) ? (ITimeFieldFormat)((IClone)this.timeFormat).clone(deep) : this.timeFormat;
		to.dateTimeFormat = (this.dateTimeFormat != null && deep) ? (IDateTimeFieldFormat)((IClone)this.dateTimeFormat).clone(deep) : this.dateTimeFormat;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof FieldFormat))
			return false;

		FieldFormat o = (FieldFormat)other;
		// All three slots must match; CloneUtil.hasContent decides how a null slot compares.
		return CloneUtil.hasContent(this.numericFormat, o.numericFormat)
				&& CloneUtil.hasContent(this.timeFormat, o.timeFormat)
				&& CloneUtil.hasContent(this.dateTimeFormat, o.dateTimeFormat);
	}

	public INumericFieldFormat getNumericFormat()
	{
		// Creating on demand means callers never get null back, but the call changes this object,
		// so hasContent and saving afterwards see a filled slot.
		if (this.numericFormat == null)
			this.numericFormat = new NumericFieldFormat();
		return this.numericFormat;
	}

	public ITimeFieldFormat getTimeFormat()
	{
		if (this.timeFormat == null)
			this.timeFormat = new TimeFieldFormat();
		return this.timeFormat;
	}

	public IDateTimeFieldFormat getDateTimeFormat()
	{
		if (this.dateTimeFormat == null)
			this.dateTimeFormat = new DateTimeFieldFormat();
		return this.dateTimeFormat;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Only these three names are members; any other child returns null before ClassFactory is
		// called.
		if (!(nodeName.equals("NumericFormat") || nodeName.equals("TimeFormat") || nodeName.equals("DateTimeFormat")))
			return null;

		// ClassFactory picks the class from the element's attributes. The cast below throws
		// ClassCastException if it builds an object of another kind.
		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("NumericFormat"))
			this.numericFormat = (INumericFieldFormat)newObject;
		else if (nodeName.equals("TimeFormat"))
			this.timeFormat = (ITimeFieldFormat)newObject;
		else if (nodeName.equals("DateTimeFormat"))
			this.dateTimeFormat = (IDateTimeFieldFormat)newObject;
		// The caller gets the same instance that is now stored in the slot.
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
		writer.writeStartElement("FieldFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("FieldFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Slots are written as they stand, without calling the getters, so an untouched slot is
		// passed as null.
		writer.writeObjectElement((IXMLSerializable)this.numericFormat, "NumericFormat", serContext);
		writer.writeObjectElement((IXMLSerializable)this.timeFormat, "TimeFormat", serContext);
		writer.writeObjectElement((IXMLSerializable)this.dateTimeFormat, "DateTimeFormat", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
