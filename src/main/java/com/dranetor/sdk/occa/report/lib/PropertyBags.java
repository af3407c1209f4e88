/*
 * Holds a list of property bags and moves it to and from XML. While reading, the serialization
 * framework calls createMember for each child element, and only children named PropertyBag are
 * appended. While writing, either save variant opens an element and saveContents emits every entry
 * as a PropertyBag object element. The text and element callbacks are empty, so the list's content
 * comes only from createMember.
 */
package com.dranetor.sdk.occa.report.lib;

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
 * A list of PropertyBag objects, each written as a "PropertyBag" object element.
 */
public class PropertyBags extends ReportSDKVector implements IXMLSerializable
{
    public Object createMember(String name, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // ClassFactory builds the child from its attributes and may set isNil; the object is
        // returned whether or not the name matched.
        Object obj = ClassFactory.createObject(attrs, ctx, isNil);
        if (name.equals("PropertyBag"))
            add(obj);
        return obj;
    }

    public void readElement(String name, String value, Attributes attrs, Map userData)
    {
    }

    public void save(XMLWriter w, XMLSerializationContext ctx) throws IOException
    {
        // Top-level form: the header attributes are derived from this class's Java name mapped to
        // its XML name.
        w.writeStartElement("PropertyBags", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
        saveContents(w, ctx);
        w.writeEndElement("PropertyBags");
    }

    public void save(XMLWriter w, String elementName, XMLSerializationContext ctx) throws IOException
    {
        w.writeStartObjectElement(elementName, "2", this, ctx);
        saveContents(w, ctx);
        w.writeEndElement(elementName);
    }

    public void saveContents(XMLWriter w, XMLSerializationContext ctx) throws IOException
    {
        // Each entry is cast to IXMLSerializable, so an entry of another type throws
        // ClassCastException after the earlier entries are written.
        for (int i = 0; i < size(); i++)
            w.writeObjectElement((IXMLSerializable)get(i), "PropertyBag", ctx);
    }

    public void startElement(String name, Map userData, Attributes attrs)
    {
    }

    public void endElement(String name, Map userData)
    {
    }
}
