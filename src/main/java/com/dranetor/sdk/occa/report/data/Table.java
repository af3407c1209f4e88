/*
 * Describes one database table: its name, alias, qualified name, description, connection info and
 * field list. It carries these through cloning, comparison and XML. The four strings travel as
 * text elements that readElement parses, while the connection info and field list are nested
 * objects that createMember builds. copyTo, hasContent and saveContents each cover the same six
 * members, so a new member has to be added to each of them and to the matching read hook.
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
 * A database table: its name, alias, connection and fields.
 */
public class Table implements ITable, IXMLClonable
{
    /**
     * The four string members start null and are copied by reference in copyTo, which is enough
     * because strings cannot change.
     */
    private String name = null;
    private String alias = null;
    private String qualifiedName = null;
    private String description = null;
    /**
     * Null until set or read.
     */
    private IConnectionInfo connectionInfo = null;
    /**
     * Starts as an empty Fields so the getter returns a list before any load.
     */
    private Fields dataFields = new Fields();

    public Table()
    {
    }

    public Object clone(boolean deep)
    {
        Table newObj = new Table();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Table))
        {
            // Rejects any target that is not a Table, including null, before copying anything.
            throw new ClassCastException();
        }
        Table dest = (Table)target;
        dest.name = name;
        dest.alias = alias;
        dest.qualifiedName = qualifiedName;
        dest.description = description;
        // Both object members are cloned only when deep is true and they implement IClone;
        // otherwise source and copy share them.
        dest.connectionInfo = (deep && (connectionInfo instanceof IClone)) ? (IConnectionInfo)((IClone)connectionInfo).clone(deep) : connectionInfo;
        dest.dataFields = (deep && (dataFields instanceof IClone)) ? (Fields)((IClone)dataFields).clone(deep) : dataFields;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Only ConnectionInfo and DataFields results are stored, and only when not null; anything
        // else is returned untouched.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("ConnectionInfo") && (ret != null))
        {
            connectionInfo = (IConnectionInfo)ret;
        }
        else if (tag.equals("DataFields") && (ret != null))
        {
            dataFields = (Fields)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public String getName()
    {
        return name;
    }

    public String getAlias()
    {
        return alias;
    }

    public String getQualifiedName()
    {
        return qualifiedName;
    }

    public String getDescription()
    {
        return description;
    }

    public IConnectionInfo getConnectionInfo()
    {
        return connectionInfo;
    }

    public Fields getDataFields()
    {
        return dataFields;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Table))
        {
            return false;
        }
        Table other = (Table)obj;
        // Strings are compared with CloneUtil.equalStrings and objects with CloneUtil.hasContent;
        // all six must match, and anything that is not a Table gives false.
        return CloneUtil.equalStrings(name, other.name)
            && CloneUtil.equalStrings(alias, other.alias)
            && CloneUtil.equalStrings(qualifiedName, other.qualifiedName)
            && CloneUtil.equalStrings(description, other.description)
            && CloneUtil.hasContent(connectionInfo, other.connectionInfo)
            && CloneUtil.hasContent(dataFields, other.dataFields);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Each text tag sets its string directly from the element text; the object tags are
        // handled by createMember, not here.
        if (tag.equals("Name"))
        {
            name = value;
        }
        else if (tag.equals("Alias"))
        {
            alias = value;
        }
        else if (tag.equals("QualifiedName"))
        {
            qualifiedName = value;
        }
        else if (tag.equals("Description"))
        {
            description = value;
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
        // The four text elements come first, then the two object elements, which must implement
        // IXMLSerializable for these casts.
        writer.writeTextElement("Name", name, null);
        writer.writeTextElement("Alias", alias, null);
        writer.writeTextElement("QualifiedName", qualifiedName, null);
        writer.writeTextElement("Description", description, null);
        writer.writeObjectElement((IXMLSerializable)connectionInfo, "ConnectionInfo", ctx);
        writer.writeObjectElement((IXMLSerializable)dataFields, "DataFields", ctx);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setQualifiedName(String qualifiedName)
    {
        this.qualifiedName = qualifiedName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setConnectionInfo(IConnectionInfo connectionInfo)
    {
        this.connectionInfo = connectionInfo;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
