/*
 * Holds two SQL texts and serializes them as two text elements, Statement and SpecialStatement,
 * through the XML serializer's callbacks.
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

/**
 * The SQL statement that the server would run for the report, and its select-distinct form.
 */
public class SQLStatementResult
    implements IXMLSerializable
{
    public SQLStatementResult()
    {
    }

    /**
     * Returns null for every child: the result has no nested objects, only the two text elements
     * that readElement reads.
     */
    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        return null;
    }

    public void endElement(String name, Map idrefs)
    {
    }

    public String getSpecialStatement()
    {
        return specialStatement;
    }

    public String getStatement()
    {
        return statement;
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        // Names other than these two are ignored, and a missing element leaves its field null.
        if(name.equals("Statement"))
            statement = value;
        else
        if(name.equals("SpecialStatement"))
            specialStatement = value;
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        // As a root element it is written under the fixed name SQLStatementResult with header
        // attributes from the class name; the overload below nests it under the caller's tag.
        writer.writeStartElement("SQLStatementResult", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("SQLStatementResult");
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
        // Both save forms share this order: Statement, then SpecialStatement.
        writer.writeTextElement("Statement", statement, null);
        writer.writeTextElement("SpecialStatement", specialStatement, null);
    }

    public void setSpecialStatement(String value)
    {
        specialStatement = value;
    }

    public void setStatement(String value)
    {
        statement = value;
    }

    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }

    /**
     * These are declared last, but Java runs field initializers before the constructor body, so
     * both start as null.
     */
    private String statement = null;
    private String specialStatement = null;
}
