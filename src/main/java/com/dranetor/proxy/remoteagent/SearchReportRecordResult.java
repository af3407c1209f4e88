/*
 * Holds where a record search landed (page number, section number, whether the match was full, and
 * a group path) and maps it to and from XML. It implements IXMLSerializable directly rather than
 * extending RequestBase, so it reads and writes every element itself. PageN, SectionN and
 * FullMatch arrive through readElement, and GroupPath arrives as a nested object through
 * createMember. saveContents writes the same four names, so a saved result reads back unchanged.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class SearchReportRecordResult
    implements IXMLSerializable
{
    /**
     * Numbers start at 0 and fullMatch at false until they are read or set.
     */
    public SearchReportRecordResult()
    {
        groupPath = null;
        pageNumber = 0;
        sectionNumber = 0;
        fullMatch = false;
    }

    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        // Only a non-null object built for a "GroupPath" element is kept. Any object built for
        // another name is still returned to the framework but is not stored here.
        Object obj = ClassFactory.createObject(attributes, context, isNew);
        if(name.equals("GroupPath"))
        {
            if(obj != null)
                groupPath = (IGroupPath)obj;
        }
        return obj;
    }

    public void endElement(String name, Map idrefs)
    {
    }

    public boolean getFullMatch()
    {
        return fullMatch;
    }

    public IGroupPath getGroupPath()
    {
        // Returns a new empty GroupPath instead of null, and stores it so later calls return the
        // same instance.
        if(groupPath == null)
            groupPath = new GroupPath();
        return groupPath;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public int getSectionNumber()
    {
        return sectionNumber;
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        // Element names are matched exactly; unknown names are skipped and leave the fields
        // unchanged.
        if(name.equals("PageN"))
            pageNumber = XMLConverter.getInt(value);
        else
        if(name.equals("SectionN"))
            sectionNumber = XMLConverter.getInt(value);
        else
        if(name.equals("FullMatch"))
            fullMatch = XMLConverter.getBooleanValue(value);
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement("CrystalAnalysis.SearchReportRecordResult", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalAnalysis.SearchReportRecordResult");
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(name, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(name);
    }

    /**
     * The order is PageN, SectionN, FullMatch, then GroupPath. groupPath is written straight from
     * the field, so it may still be null if neither createMember nor the getter has set it.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        writer.writeIntElement("PageN", pageNumber, null);
        writer.writeIntElement("SectionN", sectionNumber, null);
        writer.writeBooleanElement("FullMatch", fullMatch, null);
        writer.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", context);
    }

    public void setFullMatch(boolean value)
    {
        fullMatch = value;
    }

    public void setGroupPath(IGroupPath group)
    {
        groupPath = group;
    }

    public void setPageNumber(int value)
    {
        pageNumber = value;
    }

    public void setSectionNumber(int value)
    {
        sectionNumber = value;
    }

    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }

    private IGroupPath groupPath;
    private int pageNumber;
    private int sectionNumber;
    private boolean fullMatch;
}
