/*
 * Carries one request's answer as an int code and a single serializable object, and reads and
 * writes itself through the XML serializer's callbacks: createMember and readElement fill the
 * fields while parsing, and both save forms share saveContents for output.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The answer to one request: a result code and one result object.
 */
public class ResultInfo
    implements IXMLSerializable
{
    /**
     * Starts at 0, which ResultCode counts as success, until a ResultCode element or setResultCode
     * changes it.
     */
    private int resultCode = 0;
    private IXMLSerializable resultObj = null;

    public int getResultCode()
    {
        return resultCode;
    }

    public IXMLSerializable getResultObj()
    {
        return resultObj;
    }

    public void setResultCode(int code)
    {
        resultCode = code;
    }

    public void setResultObj(IXMLSerializable obj)
    {
        resultObj = obj;
    }

    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map idrefs, boolean[] isNew)
    {
        // Every child element gets an object from ClassFactory and is returned to the reader, but
        // only the one named ResultObj is kept; a non-serializable object there throws
        // ClassCastException.
        Object obj = ClassFactory.createObject(attributes, context, isNew);
        if (name.equals("ResultObj"))
            resultObj = (IXMLSerializable)obj;
        return obj;
    }

    public void endElement(String name, Map idrefs)
    {
    }

    public void readElement(String name, String value, Attributes attributes, Map idrefs)
    {
        // Other text elements are ignored.
        if (name.equals("ResultCode"))
            resultCode = XMLConverter.getInt(value);
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        // The root form writes a fixed element name with header attributes built from this class's
        // name; the nested form below uses the caller's tag instead.
        writer.writeStartElement("CrystalAnalysis.ResultInfo", XMLSerializationHelper.getHeaderAttributes(xmlName));
        saveContents(writer, context);
        writer.writeEndElement("CrystalAnalysis.ResultInfo");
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
        // The code is written before the object, in both save forms.
        writer.writeIntElement("ResultCode", resultCode, null);
        writer.writeObjectElement(resultObj, "ResultObj", context);
    }

    public void startElement(String name, Map idrefs, Attributes attributes)
    {
    }
}
