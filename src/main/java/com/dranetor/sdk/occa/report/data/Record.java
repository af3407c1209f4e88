/*
 * A row of values kept as a vector. On reading, each "Value" element is turned into an object by
 * the variant helper and appended, so the values end up in document order. On writing,
 * saveContents emits one "Value" element per item in index order, so a save and reload keeps both
 * the order and the count. save writes a root element named after the class, and the tagged
 * overload writes a nested object element.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A row of a rowset: one value per field, each written as a variant under a "Value" tag.
 */
public class Record extends ReportSDKVector implements IXMLClonable
{
    public Record()
    {
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Objects built by the factory are returned but not added, so values enter the record only
        // through readElement.
        return ClassFactory.createObject(attrs, ctx, isNil);
    }

    public void endElement(String tag, Map userData)
    {
    }

    public Object getValue(int index)
    {
        return get(index);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Elements with any other tag are ignored.
        if (tag.equals("Value"))
        {
            add(XMLSerializationHelper.getVariantObject(value, attrs, userData));
        }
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
        // The size is read once before the loop, so the record must not change while it is being
        // saved.
        for (int i = 0, count = size(); i < count; i++)
        {
            XMLSerializationHelper.writeVariantObject(writer, "Value", get(i), ctx);
        }
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
