/*
 * Connection holding an optional Tables list and a flag that records whether its tables were
 * fetched, with cloning, comparison and XML support. The XML form is a "Tables" object element
 * followed by a "TablesFetched" boolean. createMember fills the list and readElement fills the
 * flag from those same tags. The start and end callbacks are empty.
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
 * A connection of the connection directory, with its tables once fetched.
 */
public class Connection implements IConnection, IXMLClonable
{
    private Tables tables = null;
    private boolean tablesFetched = false;

    public Connection()
    {
    }

    public Object clone(boolean deep)
    {
        Connection newObj = new Connection();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Connection))
        {
            throw new ClassCastException();
        }
        Connection dest = (Connection)target;
        // With deep false, or a null or non-IClone tables, the target gets the same reference.
        // Only deep true with an IClone list makes a separate copy.
        dest.tables = (deep && (tables instanceof IClone)) ? (Tables)((IClone)tables).clone(deep) : tables;
        dest.tablesFetched = tablesFetched;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("Tables") && (ret != null))
        {
            tables = (Tables)ret;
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

    public boolean getTablesFetched()
    {
        return tablesFetched;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Connection))
        {
            return false;
        }
        Connection other = (Connection)obj;
        // Example: two connections with equal tables, one fetched and one not, compare unequal.
        return CloneUtil.hasContent(tables, other.tables)
            && (tablesFetched == other.tablesFetched);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Only the flag is read here; the "Tables" element arrives as an object through
        // createMember instead.
        if (tag.equals("TablesFetched"))
        {
            tablesFetched = XMLConverter.getBooleanValue(value);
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
        // Used when the connection sits inside another object's XML under the caller's tag. The
        // other overload writes a standalone element named after the class.
        writer.writeStartObjectElement(tag, "2", this, ctx);
        saveContents(writer, ctx);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        writer.writeObjectElement((IXMLSerializable)tables, "Tables", ctx);
        writer.writeBooleanElement("TablesFetched", tablesFetched, null);
    }

    public void setTables(Tables tables)
    {
        this.tables = tables;
    }

    public void setTablesFetched(boolean tablesFetched)
    {
        this.tablesFetched = tablesFetched;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
