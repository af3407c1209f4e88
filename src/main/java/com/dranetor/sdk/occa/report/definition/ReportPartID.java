/*
 * Identifies a report part by two strings, a name and a data context. copyTo passes both through
 * the setters, and hasContent compares them with any IReportPartID through its getters.
 * readElement and saveContents share the element names "Name" and "DataContext", so written values
 * read back into the same fields. There are no child objects.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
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
 * Names one report part: the object name and its data context, both empty until set.
 */
public class ReportPartID implements IReportPartID, IClone, IXMLSerializable
{
	private String name = "";
	private String dataContext = "";

	public ReportPartID()
	{
	}

	public Object clone(boolean deep)
	{
		ReportPartID newID = new ReportPartID();
		copyTo(newID, deep);
		return newID;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// Null is rejected before the type test. deep has no effect, because only the two string
		// references are copied.
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ReportPartID))
			throw new ClassCastException();

		ReportPartID toID = (ReportPartID)targetObject;
		toID.setName(this.name);
		toID.setDataContext(this.dataContext);
	}

	public boolean hasContent(Object other)
	{
		// Accepts any IReportPartID, not only this class, and compares through the getters; null
		// gives false.
		if (!(other instanceof IReportPartID))
			return false;

		IReportPartID otherID = (IReportPartID)other;
		return CloneUtil.equalStrings(this.name, otherID.getName())
				&& CloneUtil.equalStrings(this.dataContext, otherID.getDataContext());
	}

	public String getDataContext()
	{
		return this.dataContext;
	}

	public String getName()
	{
		return this.name;
	}

	public void setDataContext(String dataContext)
	{
		this.dataContext = dataContext;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// This class has no child objects, so every nested element is declined.
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// Values are stored as given, without trimming; any other name is ignored.
		if (nodeName.equals("Name"))
			this.name = value;
		else if (nodeName.equals("DataContext"))
			this.dataContext = value;
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Writes a root element whose header attributes are derived from this class name, then
		// both strings.
		writer.writeStartElement("ReportPartID", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ReportPartID");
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
		writer.writeTextElement("Name", this.name, null);
		writer.writeTextElement("DataContext", this.dataContext, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
