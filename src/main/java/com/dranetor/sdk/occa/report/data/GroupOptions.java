/*
 * Base group options with no members. clone returns a new GroupOptions through copyTo, hasContent
 * checks only the class, and XML save writes an element with no contents. Subclasses can override
 * copyTo and saveContents to add state, while clone here always builds a plain GroupOptions.
 */
package com.dranetor.sdk.occa.report.data;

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
 * Options of a group. This base holds no state of its own; subclasses add theirs.
 */
public class GroupOptions implements IGroupOptions, IClone, IXMLSerializable
{
    public GroupOptions()
    {
    }

    public Object clone(boolean deepCopy)
    {
        // Even on a subclass instance this builds a GroupOptions, so copyTo receives a base-class
        // target.
        GroupOptions newObj = new GroupOptions();
        copyTo(newObj, deepCopy);
        return newObj;
    }

    public void copyTo(Object destObj, boolean deepCopy)
    {
        if (!(destObj instanceof GroupOptions))
        {
            // Only the type is checked; there is nothing to copy.
            throw new ClassCastException();
        }
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // The created child is returned but not kept, since this class has no member to hold it.
        return ClassFactory.createObject(attrs, ctx, isNil);
    }

    public void endElement(String tag, Map userData)
    {
    }

    public boolean hasContent(Object obj)
    {
        // Any GroupOptions, subclasses included, counts as equal content; null is not an instance,
        // so it gives false.
        return obj instanceof GroupOptions;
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
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
