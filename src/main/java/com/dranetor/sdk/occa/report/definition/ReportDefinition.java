/*
 * Holds a report's areas and its style, and finds areas, sections and objects inside them. Every
 * lookup goes through getAreas, which creates an empty Areas on first call, so searching a
 * definition with no areas returns null instead of throwing. The area getters share findArea,
 * which counts areas of one kind from the front, or from the back for group footers. Cloning,
 * comparing and XML reading and writing follow the pattern of the sibling classes, with Areas as
 * the only child object.
 */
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
 * The layout of a report: its areas in print order (group footers mirror group headers) and the report style.
 */
public class ReportDefinition implements IReportDefinition, IClone, IXMLSerializable
{
	/**
	 * Null until getAreas or createMember sets it.
	 */
	private Areas areas = null;
	private ReportStyle reportStyle = ReportStyle.none;

	public ReportDefinition()
	{
	}

	public Object clone(boolean deep)
	{
		ReportDefinition newObject = new ReportDefinition();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ReportDefinition))
			throw new ClassCastException();

		ReportDefinition to = (ReportDefinition)targetObject;
		// A shallow copy shares one Areas object with the source, so a change made through either
		// definition shows in both.
		to.areas = (this.areas != null && deep) ? (Areas)((IClone)this.areas).clone(deep) : this.areas;
		to.reportStyle = this.reportStyle;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ReportDefinition))
			return false;

		ReportDefinition o = (ReportDefinition)other;
		// The style is compared by reference.
		return CloneUtil.hasContent(this.areas, o.areas)
				&& this.reportStyle == o.reportStyle;
	}

	public Areas getAreas()
	{
		if (this.areas == null)
			this.areas = new Areas();
		return this.areas;
	}

	public ReportStyle getReportStyle()
	{
		return this.reportStyle;
	}

	public void setReportStyle(ReportStyle reportStyle)
	{
		this.reportStyle = reportStyle;
	}

	/**
	 * Finds a report object by name, ignoring case; null if none.
	 */
	public IReportObject findObjectByName(String name)
	{
		// The search runs area by area, then section, then object, so when two objects share a
		// name the first one met is returned. A null name matches nothing, because
		// equalsIgnoreCase(null) is false.
		Areas areas = this.getAreas();
		for (int i = 0; i < areas.size(); i++)
		{
			Sections sections = areas.getArea(i).getSections();
			for (int j = 0; j < sections.size(); j++)
			{
				ReportObjects objects = sections.getSection(j).getReportObjects();
				for (int k = 0; k < objects.size(); k++)
				{
					if (objects.getReportObject(k).getName().equalsIgnoreCase(name))
						return objects.getReportObject(k);
				}
			}
		}
		return null;
	}

	/**
	 * Finds a section by name, ignoring case; null if none.
	 */
	public ISection findSectionByName(String name)
	{
		Areas areas = this.getAreas();
		for (int i = 0; i < areas.size(); i++)
		{
			Sections sections = areas.getArea(i).getSections();
			for (int j = 0; j < sections.size(); j++)
			{
				// Walks the same way as findObjectByName, one level up. Case is ignored, so
				// "Details" and "details" both match.
				if (sections.getSection(j).getName().equalsIgnoreCase(name))
					return sections.getSection(j);
			}
		}
		return null;
	}

	public IArea getDetailArea()
	{
		return findArea(AreaSectionKind.detail, 0, false);
	}

	/**
	 * Group footers are counted from the last area back, so index i is the footer of group i.
	 */
	public IArea getGroupFooterArea(int groupIndex)
	{
		// Example: if the last two group footers are the one for group 1 followed by the one for
		// group 0, the backward search meets the group 0 footer first and returns it for index 0.
		return findArea(AreaSectionKind.groupFooter, groupIndex, true);
	}

	public IArea getGroupHeaderArea(int groupIndex)
	{
		return findArea(AreaSectionKind.groupHeader, groupIndex, false);
	}

	public IArea getPageHeaderArea()
	{
		return findArea(AreaSectionKind.pageHeader, 0, false);
	}

	public IArea getReportFooterArea()
	{
		return findArea(AreaSectionKind.reportFooter, 0, false);
	}

	public IArea getReportHeaderArea()
	{
		return findArea(AreaSectionKind.reportHeader, 0, false);
	}

	// The index-th area of the kind, searching from the end when backwards; null if there is none.
	private IArea findArea(AreaSectionKind kind, int index, boolean backwards)
	{
		Areas areas = this.getAreas();
		int size = areas.size();
		for (int i = 0; i < size; i++)
		{
			IArea area = areas.getArea(backwards ? size - 1 - i : i);
			// index is decremented only when the kind matches, because && skips the right side
			// otherwise. Example: with index 1 and areas groupHeader, detail, groupHeader, the
			// first header drops index to 0 and the second header is returned. A negative index
			// never reaches 0, so the call gives null.
			if (area.getKind() == kind && index-- == 0)
				return area;
		}
		return null;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Areas is the only child object; any other nested element is declined with null.
		if (!nodeName.equals("Areas"))
			return null;

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.areas = (Areas)newObject;
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// The style is read from its string name; any other text element is ignored.
		if (nodeName.equals("ReportStyle"))
			this.reportStyle = ReportStyle.from_string(value);
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("ReportDefinition", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("ReportDefinition");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeObjectElement((IXMLSerializable)this.areas, "Areas", serContext);
		writer.writeEnumElement("ReportStyle", this.reportStyle, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
