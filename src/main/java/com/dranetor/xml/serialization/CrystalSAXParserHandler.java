package com.dranetor.xml.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds objects from XML: the root element and every element whose xsi:type names a class,
 * or that carries an id, is an object, created by its parent's createMember; any other element is a value,
 * handed with its text to the current object's readElement. When an object's element ends, its endElement gets
 * an empty name.
 */
public class CrystalSAXParserHandler extends DefaultHandler
{
    protected XMLSerializationContext m_context = new XMLSerializationContext();

    private final Map userData = new HashMap();
    /** One entry per open element: the object it made, or null for a value or a skipped element. */
    private final List objects = new ArrayList();
    private final List skipped = new ArrayList();
    private Object rootObject = null;
    private StringBuffer text = null;
    private Attributes textAttributes = null;

    public Object getRootObject()
    {
        return rootObject;
    }

    /**
     * The innermost object being read, or null before the root.
     */
    public Object getCurrentObject()
    {
        for (int i = objects.size() - 1; i >= 0; i--)
        {
            if (objects.get(i) != null)
                return objects.get(i);
        }
        return null;
    }

    private boolean isSkipping()
    {
        return skipped.contains(Boolean.TRUE);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        text = null;
        Object current = getCurrentObject();
        if (isSkipping() || (current == null && rootObject != null))
        {
            push(null, true);
            return;
        }
        boolean isObject = current == null || attributes.getValue("id") != null || attributes.getValue("content-id") != null
            || ClassFactory.getClass(attributes.getValue("xsi:type")) != null;
        if (!isObject)
        {
            push(null, false);
            text = new StringBuffer();
            textAttributes = new AttributesImpl(attributes);
            return;
        }
        boolean[] isNil = new boolean[1];
        Object obj;
        if (current == null)
            obj = rootObject = ClassFactory.createObject(attributes, m_context, isNil);
        else
            obj = ((IXMLSerializable)current).createMember(qName, attributes, m_context, userData, isNil);
        if (obj instanceof IXMLSerializable)
        {
            push(obj, false);
            ((IXMLSerializable)obj).startElement(qName, userData, attributes);
        }
        else
            push(null, true);
    }

    private void push(Object obj, boolean skip)
    {
        objects.add(obj);
        skipped.add(Boolean.valueOf(skip));
    }

    public void characters(char[] ch, int start, int length)
    {
        if (text != null)
            text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        int last = objects.size() - 1;
        Object obj = objects.remove(last);
        boolean skip = ((Boolean)skipped.remove(last)).booleanValue();
        if (obj != null)
            ((IXMLSerializable)obj).endElement("", userData);
        else if (!skip && !isSkipping())
        {
            Object current = getCurrentObject();
            String value = text == null ? "" : text.toString();
            Attributes attrs = textAttributes != null ? textAttributes : new AttributesImpl();
            if ("true".equals(attrs.getValue("xsi:nil")))
                value = null;
            if (current != null)
                ((IXMLSerializable)current).readElement(qName, value, attrs, userData);
        }
        text = null;
        textAttributes = null;
    }
}
