/*
 * Holds four crop amounts for a picture, one per side, and copies, compares and serializes them.
 * clone builds a fresh instance and fills it through copyTo. readElement and saveContents use the
 * same four element names, so written values read back into the same fields. Every value starts at
 * zero, and none is range-checked here.
 */
package com.dranetor.sdk.occa.report.definition;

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
 * Cropping of a picture, in twips from each side.
 */
public class PictureFormat implements IPictureFormat, IClone, IXMLSerializable
{
	private int leftCropping = 0;
	private int rightCropping = 0;
	private int topCropping = 0;
	private int bottomCropping = 0;

	public PictureFormat()
	{
	}

	public Object clone(boolean deep)
	{
		PictureFormat newObject = new PictureFormat();
		// deep has no effect here, because copyTo copies only int fields.
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// Null is rejected before the type test, so the two bad inputs raise different exceptions.
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof PictureFormat))
			throw new ClassCastException();

		// All four fields are copied straight across, overwriting whatever the target held.
		PictureFormat to = (PictureFormat)targetObject;
		to.leftCropping = this.leftCropping;
		to.rightCropping = this.rightCropping;
		to.topCropping = this.topCropping;
		to.bottomCropping = this.bottomCropping;
	}

	public boolean hasContent(Object other)
	{
		// Equal only when other is a PictureFormat whose four croppings all match; null or another
		// type gives false. For example, left 10 on both sides but right 0 against 5 gives false.
		if (!(other instanceof PictureFormat))
			return false;

		PictureFormat o = (PictureFormat)other;
		return this.leftCropping == o.leftCropping
				&& this.rightCropping == o.rightCropping
				&& this.topCropping == o.topCropping
				&& this.bottomCropping == o.bottomCropping;
	}

	public int getLeftCropping()
	{
		return this.leftCropping;
	}

	public int getRightCropping()
	{
		return this.rightCropping;
	}

	public int getTopCropping()
	{
		return this.topCropping;
	}

	public int getBottomCropping()
	{
		return this.bottomCropping;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// This class has no child objects, so every nested element is declined by returning null.
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Each value is converted with XMLConverter.getInt; unknown element names are ignored and
		// leave the fields as they were.
		if (nodeName.equals("LeftCropping"))
			this.leftCropping = XMLConverter.getInt(value);
		else if (nodeName.equals("RightCropping"))
			this.rightCropping = XMLConverter.getInt(value);
		else if (nodeName.equals("TopCropping"))
			this.topCropping = XMLConverter.getInt(value);
		else if (nodeName.equals("BottomCropping"))
			this.bottomCropping = XMLConverter.getInt(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Writes a root element whose header attributes are derived from this class name, then the
		// four values.
		writer.writeStartElement("PictureFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("PictureFormat");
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
		// The write order is left, right, top, bottom. readElement matches by name, so the order
		// does not matter when reading.
		writer.writeIntElement("LeftCropping", this.leftCropping, null);
		writer.writeIntElement("RightCropping", this.rightCropping, null);
		writer.writeIntElement("TopCropping", this.topCropping, null);
		writer.writeIntElement("BottomCropping", this.bottomCropping, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
