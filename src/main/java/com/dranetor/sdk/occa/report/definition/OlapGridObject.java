/*
 * Report object of the olap grid kind that adds no settings of its own to ReportObject. Every
 * override for copying, comparing, reading and writing XML defers to the base class and adds only
 * the olap grid kind, a type check, or the root element name used when the object is saved
 * standalone.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class OlapGridObject extends ReportObject implements IOlapGridObject, IClone
{
	/**
	 * Both constructors set the kind first, so the object reports itself as an olap grid from
	 * creation, before any copy runs.
	 */
	public OlapGridObject()
	{
		this.setReportObjectKind(ReportObjectKind.olapGrid);
	}

	public OlapGridObject(IOlapGridObject ogo)
	{
		this.setReportObjectKind(ReportObjectKind.olapGrid);
		((IClone)ogo).copyTo(this, true);
	}

	public Object clone(boolean deep)
	{
		OlapGridObject newOlapGridObject = new OlapGridObject();
		this.copyTo(newOlapGridObject, deep);
		return newOlapGridObject;
	}

	/**
	 * After the base class copies the shared report object fields, the target must also be an
	 * IOlapGridObject or ClassCastException is thrown; there is no further state to copy.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);

		if (!(targetObject instanceof IOlapGridObject))
		{
			throw new ClassCastException();
		}

		IOlapGridObject toOlapGridObject = (IOlapGridObject)targetObject;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] nextObjectOffDemand)
	{
		return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, nextObjectOffDemand);
	}

	public void endElement(String nodeName, Map table)
	{
	}

	/**
	 * Returns false for null or a non-grid argument; otherwise the base class comparison decides.
	 */
	public boolean hasContent(Object other)
	{
		if (other == null)
		{
			return false;
		}

		if (!(other instanceof IOlapGridObject))
		{
			return false;
		}

		IOlapGridObject otherOlapGridObject = (IOlapGridObject)other;

		if (!super.hasContent(otherOlapGridObject))
		{
			return false;
		}

		return true;
	}

	public void readElement(String nodeName, String macroParam, Attributes attributes, Map table)
	{
		super.readElement(nodeName, macroParam, attributes, table);
	}

	/**
	 * The standalone form wraps the base class body in a root element named for olap grid objects,
	 * with header attributes derived from this class's name.
	 */
	public void save(XMLWriter writer, XMLSerializationContext serContext) throws java.io.IOException
	{
		writer.writeStartElement("CrystalReports.OlapGridObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("CrystalReports.OlapGridObject");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws java.io.IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws java.io.IOException
	{
		super.saveContents(writer, serContext);
	}

	public void startElement(String nodeName, Map table, Attributes attributes)
	{
	}
}
