/*
 * Wraps the Fields list that describes a rowset's columns and carries it through cloning,
 * comparison and XML. The single member is written as a DataFields object element and comes back
 * through createMember; there are no scalar elements, so readElement has nothing to parse.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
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
 * The fields of the columns of a rowset.
 */
public class RowsetMetaData implements IRowsetMetaData, IXMLClonable
{
    /**
     * Starts as an empty Fields so callers get a list before any load or set.
     */
    private Fields dataFields = new Fields();

    public RowsetMetaData()
    {
    }

    public Object clone(boolean deep)
    {
        // Filled by copyTo; a shallow clone shares the same Fields list as this object.
        RowsetMetaData newObj = new RowsetMetaData();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof RowsetMetaData))
        {
            throw new ClassCastException();
        }
        RowsetMetaData dest = (RowsetMetaData)target;
        // The list is cloned only when deep is true and it implements IClone; otherwise source and
        // copy hold the same list.
        dest.dataFields = (deep && (dataFields instanceof IClone)) ? (Fields)((IClone)dataFields).clone(deep) : dataFields;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Objects for other tags, and null results, are returned but not stored, so the current
        // list stays.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("DataFields") && (ret != null))
        {
            dataFields = (Fields)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public Fields getDataFields()
    {
        return dataFields;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof RowsetMetaData))
        {
            return false;
        }
        RowsetMetaData other = (RowsetMetaData)obj;
        // Anything that is not a RowsetMetaData gives false; otherwise the answer is
        // CloneUtil.hasContent over the two field lists.
        return CloneUtil.hasContent(dataFields, other.dataFields);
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
        // The list must implement IXMLSerializable, or the cast throws ClassCastException.
        writer.writeObjectElement((IXMLSerializable)dataFields, "DataFields", ctx);
    }

    public void setDataFields(Fields dataFields)
    {
        // Stores the caller's list itself, so later changes to that list show here.
        this.dataFields = dataFields;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
