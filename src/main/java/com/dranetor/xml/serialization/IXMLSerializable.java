package com.dranetor.xml.serialization;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An object that writes itself with an XMLWriter and is filled back, member by member, by the parser.
 */
public interface IXMLSerializable
{
    Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map userData, boolean[] isNil);

    void endElement(String name, Map userData);

    void readElement(String name, String value, Attributes attributes, Map userData);

    void save(XMLWriter writer, XMLSerializationContext context) throws IOException;

    void save(XMLWriter writer, String elementName, XMLSerializationContext context) throws IOException;

    void startElement(String name, Map userData, Attributes attributes);
}
