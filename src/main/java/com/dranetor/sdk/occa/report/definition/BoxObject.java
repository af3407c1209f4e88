package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;

/**
 * A box.
 */
public class BoxObject extends DrawingObject implements IBoxObject, IClone
{
	public BoxObject()
	{
		this.setReportObjectKind(ReportObjectKind.box);
	}

	public Object clone(boolean deep)
	{
		BoxObject newObject = new BoxObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof BoxObject))
			throw new ClassCastException();
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof BoxObject))
			return false;
		return super.hasContent(other);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("BoxObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("BoxObject");
	}
}
