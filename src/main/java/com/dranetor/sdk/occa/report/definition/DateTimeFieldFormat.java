/*
 * Holds one setting for date-time field values, the order of the date and time parts, and lets it
 * be cloned, compared, written to XML and read back. clone creates a new instance and hands it to
 * copyTo, and hasContent compares the order by reference. Saving writes either a
 * DateTimeFieldFormat element or an element named by the caller. Either way, saveContents fills
 * the body with one DateTimeOrder enum element, which readElement matches by the same name when
 * reading.
 */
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
 * Format of a date-time value.
 */
public class DateTimeFieldFormat implements IDateTimeFieldFormat, IClone, IXMLSerializable
{
	/**
	 * Defaults to dateThenTime. readElement sets it to null when from_string meets text it does
	 * not know.
	 */
	private DateTimeOrder dateTimeOrder = DateTimeOrder.dateThenTime;

	public DateTimeFieldFormat()
	{
	}

	public Object clone(boolean deep)
	{
		DateTimeFieldFormat newObject = new DateTimeFieldFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof DateTimeFieldFormat))
			throw new ClassCastException();

		DateTimeFieldFormat to = (DateTimeFieldFormat)targetObject;
		// DateTimeOrder values are fixed shared instances, so copying the reference is enough for
		// both shallow and deep copies; the deep flag plays no part.
		to.dateTimeOrder = this.dateTimeOrder;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof DateTimeFieldFormat))
			return false;

		DateTimeFieldFormat o = (DateTimeFieldFormat)other;
		// Reference comparison works because DateTimeOrder exposes only its fixed instances.
		return this.dateTimeOrder == o.dateTimeOrder;
	}

	public void setDateTimeOrder(DateTimeOrder dateTimeOrder)
	{
		this.dateTimeOrder = dateTimeOrder;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// No child element holds an object, so nothing is created.
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Any other element name is ignored. Text other than DateThenTime or DateOnly leaves the
		// order null.
		if (nodeName.equals("DateTimeOrder"))
			this.dateTimeOrder = DateTimeOrder.from_string(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("DateTimeFieldFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("DateTimeFieldFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		// Same body as the other save, but under the element name the caller passes in.
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Written under the name readElement looks for, so a saved format reads back to the same
		// order.
		writer.writeEnumElement("DateTimeOrder", this.dateTimeOrder, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
