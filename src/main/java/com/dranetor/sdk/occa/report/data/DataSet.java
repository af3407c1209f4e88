/*
 * Holds a set of tables and their rowsets, and converts them to and from XML through the
 * serialization framework. While reading, the parser calls createMember for each child element,
 * and the created Tables or Rowsets is kept according to its tag. Both save overloads write an
 * enclosing element and then call saveContents, which writes Tables before Rowsets. clone makes a
 * new instance and fills it with copyTo, and hasContent compares two instances member by member.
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
 * Tables with their rows, handed to the server as a data source.
 */
public class DataSet implements IDataSet, IXMLClonable
{
    /**
     * Both members start as null and stay null until a setter or the XML reader sets them; copyTo
     * and hasContent pass nulls through.
     */
    private Tables tables = null;
    private Rowsets rowsets = null;

    public DataSet()
    {
    }

    public Object clone(boolean deep)
    {
        DataSet newObj = new DataSet();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof DataSet))
        {
            throw new ClassCastException();
        }
        DataSet dest = (DataSet)target;
        // On a shallow copy, or when the member does not implement IClone, the target shares the
        // same Tables object with this instance, so changes through either are seen by both; a
        // null member is copied as null.
        dest.tables = (deep && (tables instanceof IClone)) ? (Tables)((IClone)tables).clone(deep) : tables;
        dest.rowsets = (deep && (rowsets instanceof IClone)) ? (Rowsets)((IClone)rowsets).clone(deep) : rowsets;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        // A null result, as for a nil element, leaves the current member unchanged; for other tags
        // the object is still created and returned but not stored.
        if (tag.equals("Tables") && (ret != null))
        {
            tables = (Tables)ret;
        }
        else if (tag.equals("Rowsets") && (ret != null))
        {
            rowsets = (Rowsets)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public Tables getTables()
    {
        return tables;
    }

    public Rowsets getRowsets()
    {
        return rowsets;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof DataSet))
        {
            return false;
        }
        DataSet other = (DataSet)obj;
        return CloneUtil.hasContent(tables, other.tables)
            && CloneUtil.hasContent(rowsets, other.rowsets);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // The root element name comes from the runtime class name, so a subclass is written under
        // its own name.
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
        writer.writeObjectElement((IXMLSerializable)tables, "Tables", ctx);
        writer.writeObjectElement((IXMLSerializable)rowsets, "Rowsets", ctx);
    }

    public void setTables(Tables tables)
    {
        this.tables = tables;
    }

    public void setRowsets(Rowsets rowsets)
    {
        this.rowsets = rowsets;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
