/*
 * Keeps an ordered list of values plus an isNoValue flag. Saving writes the flag first and then
 * one "Value" element per item. Loading sets the flag through readElement and adds items through
 * createMember. Copy and compare handle the items through ReportSDKVector and then the flag.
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
 * List of values (IValue). Each item is written under a "Value" tag. "No value" is a choice of its
 * own, distinct from an empty list.
 */
public class Values extends ReportSDKVector implements IXMLClonable
{
    /**
     * Kept apart from the items, so it is saved and compared even when the list is empty.
     */
    private boolean isNoValue = false;

    public Values()
    {
    }

    public void copyTo(Object target, boolean deep)
    {
        // The base class copies the items; only the flag is set here.
        super.copyTo(target, deep);
        if (!(target instanceof Values))
        {
            throw new ClassCastException();
        }
        ((Values)target).isNoValue = isNoValue;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        // Only non-null objects built for "Value" elements join the list.
        if (tag.equals("Value") && (ret != null))
        {
            add(ret);
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public boolean getIsNoValue()
    {
        return isNoValue;
    }

    public IValue getValue(int index)
    {
        return (IValue)get(index);
    }

    public boolean hasContent(Object obj)
    {
        // Both the items, through the base check, and the flag must match. An empty list with
        // isNoValue true differs from an empty list with false.
        return (obj instanceof Values) && super.hasContent(obj) && (isNoValue == ((Values)obj).isNoValue);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("IsNoValue"))
        {
            isNoValue = XMLConverter.getBooleanValue(value);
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
        // Written before the items. readElement and createMember touch separate state, so the flag
        // and the items do not depend on each other's order when read back.
        writer.writeBooleanElement("IsNoValue", isNoValue, null);
        for (int i = 0, count = size(); i < count; i++)
        {
            writer.writeObjectElement((IXMLSerializable)get(i), "Value", ctx);
        }
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
