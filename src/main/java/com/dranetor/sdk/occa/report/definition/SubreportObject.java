/*
 * A report object of kind subreport that adds a subreport name and a list of links to what
 * ReportObject holds. Copying, comparing, reading and saving each call the ReportObject version
 * and then deal with the two extra fields. Node names it does not know are passed on to the
 * superclass. The links list stays null until getSubreportLinks or the XML reader creates it.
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
 * A report object showing a subreport. The links are created on first use.
 */
public class SubreportObject extends ReportObject implements ISubreportObject, IClone
{
	private String subreportName = "";
	private SubreportLinks subreportLinks = null;

	public SubreportObject()
	{
		// Setting the kind in the constructor means every new instance, clones included, reports
		// the subreport kind before any other setup.
		this.setReportObjectKind(ReportObjectKind.subreport);
	}

	public Object clone(boolean deep)
	{
		SubreportObject newObject = new SubreportObject();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		// The superclass copy runs before the type check in this method.
		super.copyTo(targetObject, deep);
		if (!(targetObject instanceof SubreportObject))
			throw new ClassCastException();

		SubreportObject to = (SubreportObject)targetObject;
		to.subreportName = this.subreportName;
		// A deep copy clones the links list; a shallow copy, or a null list, passes the same
		// reference to the target.
		to.subreportLinks = (this.subreportLinks != null && deep) ? (SubreportLinks)((IClone)this.subreportLinks).clone(deep) : this.subreportLinks;
	}

	public boolean hasContent(Object other)
	{
		// The type is checked first; then the superclass comparison, an equal name and equal links
		// must all hold.
		if (!(other instanceof SubreportObject))
			return false;

		SubreportObject o = (SubreportObject)other;
		return super.hasContent(other)
				&& CloneUtil.equalStrings(this.subreportName, o.subreportName)
				&& CloneUtil.hasContent(this.subreportLinks, o.subreportLinks);
	}

	public String getSubreportName()
	{
		return this.subreportName;
	}

	/**
	 * Creates an empty list on the first call and keeps it, so links added through the returned
	 * list stay with this object.
	 */
	public SubreportLinks getSubreportLinks()
	{
		if (this.subreportLinks == null)
			this.subreportLinks = new SubreportLinks();
		return this.subreportLinks;
	}

	public void setSubreportName(String subreportName)
	{
		this.subreportName = subreportName;
	}

	public void setSubreportLinks(SubreportLinks subreportLinks)
	{
		this.subreportLinks = subreportLinks;
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// Only the SubreportLinks child is handled here. Every other node name goes to
		// ReportObject.createMember, so children of the superclass are still read.
		if (!nodeName.equals("SubreportLinks"))
			return super.createMember(nodeName, attrs, serContext, deserializedObjectsTable, isNil);

		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		this.subreportLinks = (SubreportLinks)newObject;
		return newObject;
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// SubreportName text is stored as it is; any other element falls through to
		// ReportObject.readElement.
		if (nodeName.equals("SubreportName"))
			this.subreportName = value;
		else
			super.readElement(nodeName, value, attributes, deserializedObjectsTable);
	}

	/**
	 * Writes a root SubreportObject element; the contents come from saveContents below.
	 */
	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartElement("SubreportObject", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("SubreportObject");
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The superclass contents are written first, then SubreportName and SubreportLinks. The
		// links field is passed directly, not through the getter.
		super.saveContents(writer, serContext);
		writer.writeTextElement("SubreportName", this.subreportName, null);
		writer.writeObjectElement((IXMLSerializable)this.subreportLinks, "SubreportLinks", serContext);
	}
}
