/*
 * Describes a report object that shows a picture from a data field. It adds a source name, the
 * picture's original width and height, and a picture format to the ReportObject fields. Each
 * method handles its own fields and passes the rest to ReportObject: copyTo and saveContents call
 * the parent first, while createMember and readElement fall back to the parent for names they do
 * not handle. The picture format is built lazily by its getter, or set by createMember while XML
 * is read.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A report object showing the picture held in a blob field.
 */
public class BlobFieldObject extends ReportObject implements IBlobFieldObject, IClone
{
	private String dataSourceName = "";
	/**
	 * Both sizes start at 0 and change only through copyTo or by reading OriginalWidth and
	 * OriginalHeight from XML.
	 */
	private int originalWidth = 0;
	private int originalHeight = 0;
	private IPictureFormat pictureFormat = null;

	public BlobFieldObject()
	{
		// Every instance, however it is made, starts with the blobField kind.
		this.setReportObjectKind(ReportObjectKind.blobField);
	}

	public Object clone(boolean deep)
	{
		BlobFieldObject newObject = new BlobFieldObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof BlobFieldObject))
			throw new ClassCastException();

		BlobFieldObject to = (BlobFieldObject)targetObject;
		to.dataSourceName = this.dataSourceName;
		to.originalWidth = this.originalWidth;
		to.originalHeight = this.originalHeight;
		// A deep copy clones the picture format through IClone; a shallow one shares the same
		// format object with the target.
		to.pictureFormat = (this.pictureFormat != null && deep) ? (IPictureFormat)((IClone)this.pictureFormat).clone(deep) : this.pictureFormat;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof BlobFieldObject))
			return false;

		BlobFieldObject o = (BlobFieldObject)other;
		return super.hasContent(other)
				&& CloneUtil.equalStrings(this.dataSourceName, o.dataSourceName)
				&& this.originalWidth == o.originalWidth
				&& this.originalHeight == o.originalHeight
				&& CloneUtil.hasContent(this.pictureFormat, o.pictureFormat);
	}

	public String getDataSourceName()
	{
		return this.dataSourceName;
	}

	public int getOriginalWidth()
	{
		return this.originalWidth;
	}

	public int getOriginalHeight()
	{
		return this.originalHeight;
	}

	public IPictureFormat getPictureFormat()
	{
		// Callers of the getter never get null. A format that was never read from XML nor asked
		// for, though, stays null in the field and is passed as null to writeObjectElement on
		// save.
		if (this.pictureFormat == null)
			this.pictureFormat = new PictureFormat();
		return this.pictureFormat;
	}

	public void setDataSourceName(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Only a "PictureFormat" child is handled here; every other nested object is left to
		// ReportObject.
		if (!nodeName.equals("PictureFormat"))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.pictureFormat = (IPictureFormat)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("DataSourceName"))
			this.dataSourceName = value;
		else if (nodeName.equals("OriginalWidth"))
			this.originalWidth = XMLConverter.getInt(value);
		else if (nodeName.equals("OriginalHeight"))
			this.originalHeight = XMLConverter.getInt(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("BlobFieldObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("BlobFieldObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Parent elements are written before this type's own. readElement matches by name, so the
		// order does not decide which field a value lands in.
		super.saveContents(writer, serContext);
		writer.writeTextElement("DataSourceName", this.dataSourceName, null);
		writer.writeIntElement("OriginalWidth", this.originalWidth, null);
		writer.writeIntElement("OriginalHeight", this.originalHeight, null);
		writer.writeObjectElement((IXMLSerializable)this.pictureFormat, "PictureFormat", serContext);
	}
}
