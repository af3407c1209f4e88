/*
 * Holds an agent identifier and a numeric server version, read from and written to XML as two
 * plain text elements. There are no nested objects, so createMember always returns null and all
 * reading happens in readElement. saveContents writes the same AgentID and ServerVersion names
 * that readElement accepts.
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

public class ServerAgentInfo
    implements IXMLSerializable
{
    public ServerAgentInfo()
    {
        agentId = null;
        serverVersion = 0;
    }

    /**
     * Returning null means no child object is created for any nested element.
     */
    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        return null;
    }

    public void endElement(String name, Map idrefs)
    {
    }

    public String getAgentId()
    {
        // A missing ID becomes "" and is stored, so getAgentId never returns null.
        if(agentId == null)
            agentId = "";
        return agentId;
    }

    public int getServerVersion()
    {
        return serverVersion;
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        // Names outside these two are ignored. ServerVersion is converted from text to int by
        // XMLConverter.
        if(name.equals("AgentID"))
            agentId = value;
        else
        if(name.equals("ServerVersion"))
            serverVersion = XMLConverter.getInt(value);
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement("CrystalAnalysis.ServerAgentInfo", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalAnalysis.ServerAgentInfo");
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(name, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(name);
    }

    /**
     * agentId is written from the field rather than the getter, so it can still be null here.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        writer.writeTextElement("AgentID", agentId, null);
        writer.writeIntElement("ServerVersion", serverVersion, null);
    }

    public void setAgentId(String value)
    {
        agentId = value;
    }

    public void setServerVersion(int value)
    {
        serverVersion = value;
    }

    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }

    private String agentId;
    private int serverVersion;
}
