/*
 * Holds a subreport's links as a list and reads and writes them as XML. During reading,
 * createMember asks ClassFactory for each child and appends it only if the element is named
 * SubreportLink and the result is not null. saveContents writes every item back under that same
 * name in list order, so reading and writing must keep the same element name.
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
 * The links that pass main report values to a subreport. Each item is written as a "SubreportLink" object element.
 */
public class SubreportLinks extends ReportSDKVector implements IXMLClonable
{
	public SubreportLinks()
	{
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Creation comes before the name check, so a child under another name is still built and
		// returned to the reader but never stored in the list.
		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("SubreportLink") && newObject != null)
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
		writer.writeStartElement("SubreportLinks", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("SubreportLinks");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Items are written in list order; any item that does not implement IXMLSerializable fails
		// the cast and throws ClassCastException.
		for (int i = 0; i < this.size(); i++)
		{
			writer.writeObjectElement((IXMLSerializable)this.get(i), "SubreportLink", serContext);
		}
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
