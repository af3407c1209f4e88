/*
 * An area format for group headers and footers that adds no state to AreaFormat. It changes only
 * the type checked in copyTo and hasContent and the element name that save writes.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;

/**
 * Format of a group header or footer area.
 */
public class GroupAreaFormat extends AreaFormat implements IClone
{
	public GroupAreaFormat()
	{
	}

	public Object clone(boolean deep)
	{
		GroupAreaFormat newObject = new GroupAreaFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// AreaFormat copies the shared settings first; this check then rejects targets that are
		// not GroupAreaFormat.
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof GroupAreaFormat))
			throw new ClassCastException();
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof GroupAreaFormat))
			return false;
		// With no fields of its own, equality rests entirely on AreaFormat.
		return super.hasContent(other);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("GroupAreaFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("GroupAreaFormat");
	}
}
