/*
 * Keeps the paragraphs of a text object as an ordered list and moves them to and from XML. When
 * reading, the serializer passes each child element to createMember, which builds the object and
 * keeps it only for "Paragraph" elements. When writing, saveContents emits the items in list
 * order. The list is written either under a "Paragraphs" root with header attributes or nested
 * under a name the parent chooses.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The paragraphs of a text object. Each item is written as a "Paragraph" object element.
 */
public class Paragraphs extends ReportSDKVector implements IXMLClonable
{
	public Paragraphs()
	{
	}

	public IParagraph getParagraph(int index)
	{
		// Casts the stored item, so an item of another type throws ClassCastException here.
		return (IParagraph)this.get(index);
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// The object is built before the name is checked, so it is returned to the serializer even
		// when it is not kept; a null result is never added.
		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("Paragraph") && newObject != null)
		{
			this.add(newObject);
		}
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
		writer.writeStartElement("Paragraphs", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("Paragraphs");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		// Writes the same contents as the root form, nested under the element name the parent
		// passes in.
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Items are written in index order, so reading them back through createMember restores the
		// same order.
		for (int i = 0; i < this.size(); i++)
		{
			writer.writeObjectElement((IXMLSerializable)this.get(i), "Paragraph", serContext);
		}
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
