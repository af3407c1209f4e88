/*
 * Holds what a chart is built from: whether it charts details or groups, plus a list of condition
 * fields and a list of data fields. The lists start null. They are made by their getters on first
 * use, or set by createMember when XML is read. The chart type is read back from its text name
 * through ChartType.from_string. saveContents writes the type and then both lists, and the two
 * save methods differ only in the element that wraps them.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Fields;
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
 * The fields a chart shows. The field lists are created on first use.
 */
public class ChartDefinition implements IChartDefinition, IClone, IXMLSerializable
{
	/**
	 * Starts as detail, which stays if the XML has no ChartType element.
	 */
	private ChartType chartType = ChartType.detail;
	private Fields conditionFields = null;
	private Fields dataFields = null;

	public ChartDefinition()
	{
	}

	public Object clone(boolean deep)
	{
		ChartDefinition newObject = new ChartDefinition();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ChartDefinition))
			throw new ClassCastException();

		ChartDefinition to = (ChartDefinition)targetObject;
		to.chartType = this.chartType;
		// A deep copy clones each non-null list through IClone. A shallow copy shares the same
		// lists, so changes made through one object show in the other.
		to.conditionFields = (this.conditionFields != null && deep) ? (Fields)((IClone)this.conditionFields).clone(deep) : this.conditionFields;
		to.dataFields = (this.dataFields != null && deep) ? (Fields)((IClone)this.dataFields).clone(deep) : this.dataFields;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ChartDefinition))
			return false;

		ChartDefinition o = (ChartDefinition)other;
		// Chart types are fixed instances, so == compares them correctly.
		return this.chartType == o.chartType
				&& CloneUtil.hasContent(this.conditionFields, o.conditionFields)
				&& CloneUtil.hasContent(this.dataFields, o.dataFields);
	}

	public ChartType getChartType()
	{
		return this.chartType;
	}

	public Fields getConditionFields()
	{
		if (this.conditionFields == null)
			this.conditionFields = new Fields();
		return this.conditionFields;
	}

	public Fields getDataFields()
	{
		if (this.dataFields == null)
			this.dataFields = new Fields();
		return this.dataFields;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Any other nested element gets null back, and no object is built for it.
		if (!(nodeName.equals("ConditionFields") || nodeName.equals("DataFields")))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("ConditionFields"))
			this.conditionFields = (Fields)newObject;
		else if (nodeName.equals("DataFields"))
			this.dataFields = (Fields)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// from_string is case-sensitive: "Detail" and "Group" match, and any other text gives
		// null, which is stored as the type.
		if (nodeName.equals("ChartType"))
			this.chartType = ChartType.from_string(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("ChartDefinition", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ChartDefinition");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The type goes out through writeEnumElement, and readElement reads it back by name with
		// from_string.
		writer.writeEnumElement("ChartType", this.chartType, null);
		writer.writeObjectElement((IXMLSerializable)this.conditionFields, "ConditionFields", serContext);
		writer.writeObjectElement((IXMLSerializable)this.dataFields, "DataFields", serContext);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
