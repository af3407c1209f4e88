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
 * Points a report object at a report part. The part ID is created on first use.
 */
public class ReportPartBookmark implements IReportPartBookmark, IClone, IXMLSerializable
{
	private String reportURI = "";
	private IReportPartID reportPartID = null;

	public ReportPartBookmark()
	{
	}

	public Object clone(boolean deep)
	{
		ReportPartBookmark newObject = new ReportPartBookmark();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ReportPartBookmark))
			throw new ClassCastException();

		ReportPartBookmark to = (ReportPartBookmark)targetObject;
		to.reportURI = this.reportURI;
		to.reportPartID = (this.reportPartID != null && deep) ? (IReportPartID)((IClone)this.reportPartID).clone(deep) : this.reportPartID;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ReportPartBookmark))
			return false;

		ReportPartBookmark o = (ReportPartBookmark)other;
		return CloneUtil.equalStrings(this.reportURI, o.reportURI)
				&& CloneUtil.hasContent(this.reportPartID, o.reportPartID);
	}

	public String getReportURI()
	{
		return this.reportURI;
	}

	public IReportPartID getReportPartID()
	{
		if (this.reportPartID == null)
			this.reportPartID = new ReportPartID();
		return this.reportPartID;
	}

	public void setReportURI(String reportURI)
	{
		this.reportURI = reportURI;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		if (!nodeName.equals("ReportPartID"))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.reportPartID = (IReportPartID)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("ReportURI"))
			this.reportURI = value;
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("ReportPartBookmark", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ReportPartBookmark");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeTextElement("ReportURI", this.reportURI, null);
		writer.writeObjectElement((IXMLSerializable)this.reportPartID, "ReportPartID", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
