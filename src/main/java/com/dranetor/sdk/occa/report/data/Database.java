/*
 * Holds the tables of a report together with the links between them, and converts them to and from
 * XML. The parser calls createMember for each child element, and the created Tables or TableLinks
 * is kept according to its tag. Both save overloads write an enclosing element and delegate the
 * children to saveContents, which writes Tables before TableLinks. clone makes a new instance and
 * fills it with copyTo, and hasContent compares the members pairwise.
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
 * The tables of a report and the links between them.
 */
public class Database implements IDatabase, IXMLClonable
{
    /**
     * Unlike DataSet, both members start as empty collections. A fresh Database, or one parsed
     * from XML that lacks these elements, returns non-null from the getters unless a setter passes
     * null.
     */
    private Tables tables = new Tables();
    private TableLinks tableLinks = new TableLinks();

    public Database()
    {
    }

    public Object clone(boolean deep)
    {
        Database newObj = new Database();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Database))
        {
            throw new ClassCastException();
        }
        Database dest = (Database)target;
        // A shallow copy, or a member that is not IClone, makes the target share the same object
        // with this instance.
        dest.tables = (deep && (tables instanceof IClone)) ? (Tables)((IClone)tables).clone(deep) : tables;
        dest.tableLinks = (deep && (tableLinks instanceof IClone)) ? (TableLinks)((IClone)tableLinks).clone(deep) : tableLinks;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        // When the factory returns null, the default empty collection is kept, so a nil element
        // does not null out the member.
        if (tag.equals("Tables") && (ret != null))
        {
            tables = (Tables)ret;
        }
        else if (tag.equals("TableLinks") && (ret != null))
        {
            tableLinks = (TableLinks)ret;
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

    public TableLinks getTableLinks()
    {
        return tableLinks;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Database))
        {
            return false;
        }
        Database other = (Database)obj;
        // Returns false for null or for any other type; otherwise both members must match under
        // CloneUtil.hasContent.
        return CloneUtil.hasContent(tables, other.tables)
            && CloneUtil.hasContent(tableLinks, other.tableLinks);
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

    /**
     * Writes under the tag the caller chooses, while the other overload writes under the
     * class-derived name with header attributes; both produce the same children.
     */
    public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, ctx);
        saveContents(writer, ctx);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        writer.writeObjectElement((IXMLSerializable)tables, "Tables", ctx);
        writer.writeObjectElement((IXMLSerializable)tableLinks, "TableLinks", ctx);
    }

    public void setTables(Tables tables)
    {
        this.tables = tables;
    }

    public void setTableLinks(TableLinks tableLinks)
    {
        this.tableLinks = tableLinks;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
