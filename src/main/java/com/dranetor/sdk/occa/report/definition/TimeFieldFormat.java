/*
 * Holds the text shown for morning and afternoon times, and copies, compares and reads and writes
 * it as XML. Both values are plain strings with no child objects, so createMember always returns
 * null and readElement stores the element text. The setters and readElement are the only code here
 * that changes the values.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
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
 * Format of a time value.
 */
public class TimeFieldFormat implements ITimeFieldFormat, IClone, IXMLSerializable
{
	/**
	 * Both strings start empty and are replaced by the setters or readElement; a null passed to a
	 * setter is stored as it is.
	 */
	private String aMString = "";
	private String pMString = "";

	public TimeFieldFormat()
	{
	}

	public Object clone(boolean deep)
	{
		TimeFieldFormat newObject = new TimeFieldFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	/**
	 * Both fields are strings assigned by reference, so the deep flag changes nothing. Null and
	 * non-TimeFieldFormat targets are rejected first.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof TimeFieldFormat))
			throw new ClassCastException();

		TimeFieldFormat to = (TimeFieldFormat)targetObject;
		to.aMString = this.aMString;
		to.pMString = this.pMString;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof TimeFieldFormat))
			return false;

		TimeFieldFormat o = (TimeFieldFormat)other;
		// Both strings must match under CloneUtil.equalStrings; a null argument or another type
		// returns false at the instanceof check.
		return CloneUtil.equalStrings(this.aMString, o.aMString)
				&& CloneUtil.equalStrings(this.pMString, o.pMString);
	}

	public void setAMString(String aMString)
	{
		this.aMString = aMString;
	}

	public void setPMString(String pMString)
	{
		this.pMString = pMString;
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
		// Stores the element text as it arrives; other node names are ignored.
		if (nodeName.equals("AMString"))
			this.aMString = value;
		else if (nodeName.equals("PMString"))
			this.pMString = value;
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The root form uses the element name TimeFieldFormat, with a header built from the
		// runtime class name.
		writer.writeStartElement("TimeFieldFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("TimeFieldFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// These element names match the ones readElement checks, so saving and then reading
		// restores both strings.
		writer.writeTextElement("AMString", this.aMString, null);
		writer.writeTextElement("PMString", this.pMString, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
