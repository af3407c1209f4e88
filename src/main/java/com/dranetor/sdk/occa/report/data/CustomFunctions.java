/*
 * A ReportSDKVector of custom functions that serializes each item under a "CustomFunction" tag,
 * rebuilds the list from those tags on reading, and finds functions by name. Reading appends each
 * created object in document order, and writing walks the list by index.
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
 * List of custom functions (ICustomFunction). Each item is written under a "CustomFunction" tag.
 */
public class CustomFunctions extends ReportSDKVector implements IXMLClonable
{
    public CustomFunctions()
    {
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        // Elements with other tags, or that yield null, are not added; matching ones are appended
        // after any existing items.
        if (tag.equals("CustomFunction") && (ret != null))
        {
            add(ret);
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public ICustomFunction getCustomFunction(int index)
    {
        // Throws ClassCastException if the item at this index is not an ICustomFunction.
        return (ICustomFunction)get(index);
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
            // An empty list writes no child elements.
            writer.writeObjectElement((IXMLSerializable)get(i), "CustomFunction", ctx);
        }
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }


    /** Index of the function with this name (case ignored), or -1. */
    public int find(String name)
    {
        for (int i = 0, count = size(); i < count; i++)
        {
            // Items with a null name are skipped. A null argument matches nothing, because
            // equalsIgnoreCase returns false for null. With duplicate names the lowest index wins:
            // for the names "Tax" and "TAX" in that order, find("tax") returns 0.
            if (getCustomFunction(i).getName() != null && getCustomFunction(i).getName().equalsIgnoreCase(name))
            {
                return i;
            }
        }
        // Also the result for an empty list.
        return -1;
    }
}
