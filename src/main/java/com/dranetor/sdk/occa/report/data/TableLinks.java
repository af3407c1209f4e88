/*
 * Keeps an ordered list of table links. It is saved as one "TableLink" element per item and
 * rebuilt by createMember, which adds each loaded link in document order. find scans the list for
 * a link between two aliases, and can optionally accept either direction.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * List of table links (ITableLink). Each item is written under a "TableLink" tag.
 */
public class TableLinks extends ReportSDKVector implements IXMLClonable
{
    public TableLinks()
    {
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Objects built for other tags, and null results, are returned but not added, so only
        // "TableLink" elements grow the list.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("TableLink") && (ret != null))
        {
            add(ret);
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public ITableLink getTableLink(int index)
    {
        return (ITableLink)get(index);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement(xmlClassName, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        saveContents(writer, ctx);
        writer.writeEndElement(xmlClassName);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, ctx);
        saveContents(writer, ctx);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // Size is read once before the loop, and items go out in list order, which is the order
        // loading adds them back.
        for (int i = 0, count = size(); i < count; i++)
        {
            writer.writeObjectElement((IXMLSerializable)get(i), "TableLink", ctx);
        }
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }


    /** Index of the link from one table alias to another (case ignored), also reversed if asked; -1 if none. */
    public int find(String sourceAlias, String targetAlias, boolean tryReverse)
    {
        for (int i = 0, count = size(); i < count; i++)
        {
            ITableLink link = getTableLink(i);
            // The forward test runs first. For a single link A to B, find("a", "b", false) and
            // find("b", "a", true) both return 0, while find("b", "a", false) returns -1.
            if (link.getSourceTableAlias().equalsIgnoreCase(sourceAlias) && link.getTargetTableAlias().equalsIgnoreCase(targetAlias))
            {
                return i;
            }
            // With tryReverse, each link is tested both ways before moving on. So an earlier link
            // matching only in reverse wins over a later exact forward match.
            if (tryReverse && link.getSourceTableAlias().equalsIgnoreCase(targetAlias) && link.getTargetTableAlias().equalsIgnoreCase(sourceAlias))
            {
                return i;
            }
        }
        return -1;
    }
}
