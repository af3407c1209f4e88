/*
 * Describes a chart placed in a report: its definition, its style, the area kind it belongs to and
 * a group index, on top of the ReportObject fields. Definition and style are ChartDefinition and
 * ChartStyle objects, built lazily by their getters or set by createMember while XML is read.
 * copyTo and saveContents run the parent's version first, and hasContent also requires the
 * parent's check. The area is written as its integer code and read back through
 * AreaSectionKind.from_int.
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
 * A chart: what it shows, how it looks and the area it is placed in. Definition and style are created on first use.
 */
public class ChartObject extends ReportObject implements IChartObject, IClone
{
	private IChartDefinition chartDefinition = null;
	private IChartStyle chartStyle = null;
	/**
	 * Defaults to reportFooter, so a chart whose XML has no ChartReportArea element stays in the
	 * report footer.
	 */
	private AreaSectionKind chartReportArea = AreaSectionKind.reportFooter;
	/**
	 * Zero unless it is read from a ChartGroupIndex element or copied from another chart.
	 */
	private int chartGroupIndex = 0;

	public ChartObject()
	{
		this.setReportObjectKind(ReportObjectKind.chart);
	}

	public Object clone(boolean deep)
	{
		ChartObject newObject = new ChartObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof ChartObject))
			throw new ClassCastException();

		ChartObject to = (ChartObject)targetObject;
		// Deep copies clone definition and style through IClone; shallow copies share them with
		// the target.
		to.chartDefinition = (this.chartDefinition != null && deep) ? (IChartDefinition)((IClone)this.chartDefinition).clone(deep) : this.chartDefinition;
		to.chartStyle = (this.chartStyle != null && deep) ? (IChartStyle)((IClone)this.chartStyle).clone(deep) : this.chartStyle;
		to.chartReportArea = this.chartReportArea;
		to.chartGroupIndex = this.chartGroupIndex;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ChartObject))
			return false;

		ChartObject o = (ChartObject)other;
		return super.hasContent(other)
				&& CloneUtil.hasContent(this.chartDefinition, o.chartDefinition)
				&& CloneUtil.hasContent(this.chartStyle, o.chartStyle)
				&& this.chartReportArea == o.chartReportArea
				&& this.chartGroupIndex == o.chartGroupIndex;
	}

	public IChartDefinition getChartDefinition()
	{
		// The first call stores a new ChartDefinition, which saveContents then writes like any
		// other.
		if (this.chartDefinition == null)
			this.chartDefinition = new ChartDefinition();
		return this.chartDefinition;
	}

	public IChartStyle getChartStyle()
	{
		if (this.chartStyle == null)
			this.chartStyle = new ChartStyle();
		return this.chartStyle;
	}

	public AreaSectionKind getChartReportArea()
	{
		return this.chartReportArea;
	}

	public int getChartGroupIndex()
	{
		return this.chartGroupIndex;
	}

	public void setChartReportArea(AreaSectionKind chartReportArea)
	{
		this.chartReportArea = chartReportArea;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Nested objects other than definition and style go to ReportObject.
		if (!(nodeName.equals("ChartDefinition") || nodeName.equals("ChartStyle")))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("ChartDefinition"))
			this.chartDefinition = (IChartDefinition)newObject;
		else if (nodeName.equals("ChartStyle"))
			this.chartStyle = (IChartStyle)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("ChartReportArea"))
			this.chartReportArea = AreaSectionKind.from_int(XMLConverter.getInt(value));
		else if (nodeName.equals("ChartGroupIndex"))
			this.chartGroupIndex = XMLConverter.getInt(value);
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("ChartObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ChartObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		super.saveContents(writer, serContext);
		writer.writeObjectElement((IXMLSerializable)this.chartDefinition, "ChartDefinition", serContext);
		writer.writeObjectElement((IXMLSerializable)this.chartStyle, "ChartStyle", serContext);
		// Writing value() rather than the name matches readElement, which parses an int and passes
		// it to from_int.
		writer.writeIntElement("ChartReportArea", this.chartReportArea.value(), null);
		writer.writeIntElement("ChartGroupIndex", this.chartGroupIndex, null);
	}
}
