/*
 * A report object that shows one field's value. It keeps a data source name, a value type and a
 * field format that is created on first use. getDataSourceName and getDataSource, with their
 * setters, share one field. Cloning, comparing, reading and writing each pass the inherited
 * ReportObject state to the superclass and then handle this class's three values. The format slot
 * can be null until getFieldFormat or XML fills it.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A report object showing the value of a field. The field format is created on first use.
 */
public class FieldObject extends ReportObject implements IFieldObject, IClone
{
	/**
	 * Read and written by both the DataSourceName and DataSource accessor pairs.
	 */
	private String dataSourceName = "";
	private FieldValueType fieldValueType = FieldValueType.stringField;
	private IFieldFormat fieldFormat = null;

	public FieldObject()
	{
		this.setReportObjectKind(ReportObjectKind.field);
	}

	public Object clone(boolean deep)
	{
		FieldObject newObject = new FieldObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof FieldObject))
			throw new ClassCastException();

		FieldObject to = (FieldObject)targetObject;
		to.dataSourceName = this.dataSourceName;
		to.fieldValueType = this.fieldValueType;
		// A deep copy clones the format through IClone; a shallow copy, or a null format, shares
		// the reference.
		to.fieldFormat = (this.fieldFormat != null && deep) ? (IFieldFormat)((IClone)this.fieldFormat).clone(deep) : this.fieldFormat;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof FieldObject))
			return false;

		FieldObject o = (FieldObject)other;
		// The value type is compared by reference; CloneUtil handles the name and the format,
		// which may be null.
		return super.hasContent(other)
				&& CloneUtil.equalStrings(this.dataSourceName, o.dataSourceName)
				&& this.fieldValueType == o.fieldValueType
				&& CloneUtil.hasContent(this.fieldFormat, o.fieldFormat);
	}

	public String getDataSourceName()
	{
		return this.dataSourceName;
	}

	public FieldValueType getFieldValueType()
	{
		return this.fieldValueType;
	}

	public IFieldFormat getFieldFormat()
	{
		// Lazily creates a FieldFormat, which in turn creates its own formats only when asked.
		if (this.fieldFormat == null)
			this.fieldFormat = new FieldFormat();
		return this.fieldFormat;
	}

	public void setDataSourceName(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
	}

	public String getDataSource()
	{
		return this.dataSourceName;
	}

	public void setDataSource(String dataSource)
	{
		this.dataSourceName = dataSource;
	}

	/**
	 * The locale is not used: the formats keep their settings.
	 */
	public void setFieldValueType(FieldValueType fieldValueType, Locale locale)
	{
		this.fieldValueType = fieldValueType;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// FieldFormat is this class's only member element; any other child element is passed to
		// ReportObject.
		if (!nodeName.equals("FieldFormat"))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		// ClassFactory builds the object from the element's attributes, and the cast stores it as
		// the format.
		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.fieldFormat = (IFieldFormat)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("DataSourceName"))
			this.dataSourceName = value;
		else if (nodeName.equals("FieldValueType"))
			this.fieldValueType = FieldValueType.from_string(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("FieldObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("FieldObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		super.saveContents(writer, serContext);
		writer.writeTextElement("DataSourceName", this.dataSourceName, null);
		writer.writeEnumElement("FieldValueType", this.fieldValueType, null);
		// The format is written as held, without calling getFieldFormat, so a format that was
		// never asked for is passed as null.
		writer.writeObjectElement((IXMLSerializable)this.fieldFormat, "FieldFormat", serContext);
	}
}
