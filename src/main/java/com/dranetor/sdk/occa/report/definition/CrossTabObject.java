package com.dranetor.sdk.occa.report.definition;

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
 * A cross-tab.
 */
public class CrossTabObject extends ReportObject implements ICrossTabObject, IClone
{
	private int sectionCode = 0;

	public CrossTabObject()
	{
		this.setReportObjectKind(ReportObjectKind.crossTab);
	}

	public Object clone(boolean deep)
	{
		CrossTabObject newObject = new CrossTabObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof CrossTabObject))
			throw new ClassCastException();

		CrossTabObject to = (CrossTabObject)targetObject;
		to.sectionCode = this.sectionCode;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof CrossTabObject))
			return false;

		CrossTabObject o = (CrossTabObject)other;
		return super.hasContent(other)
				&& this.sectionCode == o.sectionCode;
	}

	public int getSectionCode()
	{
		return this.sectionCode;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("SectionCode"))
			this.sectionCode = XMLConverter.getInt(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("CrossTabObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("CrossTabObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		super.saveContents(writer, serContext);
		writer.writeIntElement("SectionCode", this.sectionCode, null);
	}
}
