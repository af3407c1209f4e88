/*
 * A text object that also records, as a string, the name of the field object it heads. It extends
 * TextObject and adds that one string. copyTo, hasContent and saveContents let the superclass
 * handle its part first and then deal with the name. readElement reads the name itself and passes
 * every other element on to the superclass. The constructor marks the object kind as field
 * heading.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A text object heading the field object it names.
 */
public class FieldHeadingObject extends TextObject implements IFieldHeadingObject, IClone
{
	/**
	 * Starts empty, not null; readElement replaces it with the element text.
	 */
	private String fieldObjectName = "";

	public FieldHeadingObject()
	{
		this.setReportObjectKind(ReportObjectKind.fieldHeading);
	}

	public Object clone(boolean deep)
	{
		FieldHeadingObject newObject = new FieldHeadingObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// The superclass runs first; the check below still rejects targets that are not
		// FieldHeadingObject.
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof FieldHeadingObject))
			throw new ClassCastException();

		FieldHeadingObject to = (FieldHeadingObject)targetObject;
		to.fieldObjectName = this.fieldObjectName;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof FieldHeadingObject))
			return false;

		FieldHeadingObject o = (FieldHeadingObject)other;
		// CloneUtil.equalStrings compares the names, and both parts must hold.
		return super.hasContent(other)
				&& CloneUtil.equalStrings(this.fieldObjectName, o.fieldObjectName);
	}

	public String getFieldObjectName()
	{
		return this.fieldObjectName;
	}

	public void setFieldObjectName(String fieldObjectName)
	{
		this.fieldObjectName = fieldObjectName;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Has no member objects of its own, so every child element is left to TextObject.
		return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Only FieldObjectName is read here; every other element goes to TextObject.
		if (nodeName.equals("FieldObjectName"))
			this.fieldObjectName = value;
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("FieldHeadingObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("FieldHeadingObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		super.saveContents(writer, serContext);
		// Written after the inherited elements, under the name readElement matches.
		writer.writeTextElement("FieldObjectName", this.fieldObjectName, null);
	}
}
