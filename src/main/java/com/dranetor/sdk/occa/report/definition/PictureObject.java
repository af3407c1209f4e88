/*
 * Extends the shared report object with a picture: its original width and height, a crop format
 * and the raw picture bytes. Cloning, comparing, reading and writing all chain to ReportObject.
 * The base fields are handled by super first, and any element name this class does not own falls
 * through to the base. The picture fields are added afterwards.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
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
 * A report object holding a picture and its original size.
 */
public class PictureObject extends ReportObject implements IPictureObject, IClone
{
	private int originalWidth = 0;
	private int originalHeight = 0;
	private IPictureFormat pictureFormat = null;
	private ByteArray pictureData = null;

	public PictureObject()
	{
		// The base neither copies nor reads the kind, so clone depends on this constructor to give
		// the copy its picture kind.
		this.setReportObjectKind(ReportObjectKind.picture);
	}

	public Object clone(boolean deep)
	{
		PictureObject newObject = new PictureObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// The base call checks for null and for the ReportObject type, and copies the shared
		// fields, before this class runs its own type test.
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof PictureObject))
			throw new ClassCastException();

		PictureObject to = (PictureObject)targetObject;
		to.originalWidth = this.originalWidth;
		to.originalHeight = this.originalHeight;
		// A shallow copy shares the format and data objects with the source; a deep copy clones
		// each of them that is not null.
		to.pictureFormat = (this.pictureFormat != null && deep) ? (IPictureFormat)((IClone)this.pictureFormat).clone(deep) : this.pictureFormat;
		to.pictureData = (this.pictureData != null && deep) ? (ByteArray)((IClone)this.pictureData).clone(deep) : this.pictureData;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof PictureObject))
			return false;

		PictureObject o = (PictureObject)other;
		// Equal only when the base fields, both original sizes, the format and the picture data
		// all match, the last two through CloneUtil.hasContent.
		return super.hasContent(other)
				&& this.originalWidth == o.originalWidth
				&& this.originalHeight == o.originalHeight
				&& CloneUtil.hasContent(this.pictureFormat, o.pictureFormat)
				&& CloneUtil.hasContent(this.pictureData, o.pictureData);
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
		// Created on first access, so this getter never returns null, while getPictureData can.
		if (this.pictureFormat == null)
			this.pictureFormat = new PictureFormat();
		return this.pictureFormat;
	}

	public ByteArray getPictureData()
	{
		return this.pictureData;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Any other name goes to the base, which handles Format and ReportPartBookmark.
		if (!(nodeName.equals("PictureFormat") || nodeName.equals("PictureData")))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("PictureFormat"))
			this.pictureFormat = (IPictureFormat)newObject;
		else if (nodeName.equals("PictureData"))
			this.pictureData = (ByteArray)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Base names such as Name or Left fall through to ReportObject.readElement.
		if (nodeName.equals("OriginalWidth"))
			this.originalWidth = XMLConverter.getInt(value);
		else if (nodeName.equals("OriginalHeight"))
			this.originalHeight = XMLConverter.getInt(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("PictureObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("PictureObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The base fields are written first, so the element order is the ReportObject fields, then
		// the sizes, then format and data.
		super.saveContents(writer, serContext);
		writer.writeIntElement("OriginalWidth", this.originalWidth, null);
		writer.writeIntElement("OriginalHeight", this.originalHeight, null);
		// Writes the field as held instead of calling getPictureFormat, so saving never creates a
		// format that was not used.
		writer.writeObjectElement((IXMLSerializable)this.pictureFormat, "PictureFormat", serContext);
		writer.writeObjectElement((IXMLSerializable)this.pictureData, "PictureData", serContext);
	}
}
