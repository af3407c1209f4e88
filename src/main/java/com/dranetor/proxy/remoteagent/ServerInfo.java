/*
 * Describes one server as a name and an adapter string, with public fields that callers may read
 * or assign directly. The XML form is two text elements, Server and Adapter; readElement accepts
 * them and saveContents writes them. There are no nested objects, so createMember always returns
 * null.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public final class ServerInfo
    implements IXMLSerializable
{
    public ServerInfo()
    {
        // Until XML or a caller replaces them, an instance describes "LocalHost" over "TCPIP".
        m_ServerName = "LocalHost";
        m_Adapter = "TCPIP";
    }

    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        return null;
    }

    public void endElement(String name, Map idrefs)
    {
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        // Only the elements present in the XML overwrite the defaults; a missing Adapter element
        // leaves "TCPIP" in place.
        if(name.equals("Server"))
            m_ServerName = value;
        else
        if(name.equals("Adapter"))
            m_Adapter = value;
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        // The top-level tag is a fixed string that does not follow the class name, while the
        // header attributes are built from the class name.
        writer.writeStartElement("CrystalReports.ServerOptions", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalReports.ServerOptions");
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
        writer.writeTextElement("Server", m_ServerName, null);
        writer.writeTextElement("Adapter", m_Adapter, null);
    }

    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }

    public String m_ServerName;
    public String m_Adapter;
}
