/*
 * Keeps filter items in insertion order and serializes them. saveContents writes each item as a
 * FilterItem element, and on reading createMember appends each non-null object created under that
 * tag, so a saved list reads back in the same order. Both save overloads delegate to saveContents;
 * the first names the element after the class, the second uses the caller's tag.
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
 * List of filter items (IFilterItem). Each item is written under a "FilterItem" tag.
 */
public class FilterItems extends ReportSDKVector implements IXMLClonable
{
    public FilterItems()
    {
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("FilterItem") && (ret != null))
        {
            // Only FilterItem children are added, and a null result (nil element) is skipped, so
            // reading never adds a null entry.
            add(ret);
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public IFilterItem getFilterItem(int index)
    {
        // Throws ClassCastException for an entry that is not an IFilterItem.
        return (IFilterItem)get(index);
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
        for (int i = 0, count = size(); i < count; i++)
        {
            // Each entry must implement IXMLSerializable; otherwise the cast throws partway
            // through, after the earlier items are already written.
            writer.writeObjectElement((IXMLSerializable)get(i), "FilterItem", ctx);
        }
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
