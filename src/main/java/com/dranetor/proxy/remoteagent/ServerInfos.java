/*
 * Keeps a list of ServerInfo entries, as a raw ArrayList that the XML framework fills while
 * reading. Each nested "ServerInfo" element yields an object from the class factory, which
 * createMember appends in document order. saveContents writes every entry back under the same
 * element name, so the list round-trips. The list has no text fields of its own, so readElement
 * does nothing.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

public final class ServerInfos extends ArrayList
    implements IXMLSerializable
{
    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        // Only non-null objects built for "ServerInfo" are appended, in the order they are met.
        // Entries are not checked for duplicates or for type.
        Object obj = ClassFactory.createObject(attributes, context, isNew);
        if(name.equals("ServerInfo"))
        {
            if(obj != null)
                add(obj);
        }
        return obj;
    }

    public void endElement(String name, Map idrefs)
    {
    }

    public ServerInfo getServerInfo(int i)
    {
        // Throws IndexOutOfBoundsException when i is outside 0 to size()-1. It throws
        // ClassCastException if the entry there is not a ServerInfo, which can happen because
        // createMember and the inherited add accept any object.
        return (ServerInfo)get(i);
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement("CrystalReports.ServerInfos", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalReports.ServerInfos");
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(name, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(name);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        // An empty list writes nothing between the start and end tags. Each entry goes through the
        // named save form with "ServerInfo", the name that createMember matches on when reading.
        int size = size();
        for(int i = 0; i < size; i++)
            getServerInfo(i).save(writer, "ServerInfo", context);

    }

    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }
}
