package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;

/**
 * A line.
 */
public class LineObject extends DrawingObject implements ILineObject, IClone
{
	public LineObject()
	{
		this.setReportObjectKind(ReportObjectKind.line);
	}

	public Object clone(boolean deep)
	{
		LineObject newObject = new LineObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof LineObject))
			throw new ClassCastException();
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof LineObject))
			return false;
		return super.hasContent(other);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("LineObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("LineObject");
	}
}
