package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Base of the filter items. This base holds no state of its own; subclasses add theirs.
 */
public abstract class FilterItem implements IFilterItem, IXMLClonable
{
    public FilterItem()
    {
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof FilterItem))
        {
            throw new ClassCastException();
        }
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof FilterItem))
        {
            return false;
        }
        return true;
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
