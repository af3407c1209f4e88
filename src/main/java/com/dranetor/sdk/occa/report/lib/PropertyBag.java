/*
 * An insertion-ordered map of string keys to values, with typed accessors, cloning, content
 * comparison and XML transfer. Saving writes each entry as a Key element followed by a Value
 * element. IXMLSerializable values become nested objects, and other values go through
 * writeVariantObject. Loading relies on that order: readElement remembers each Key in readKey, and
 * the next Value is stored under it. That Value is either plain text read as a variant or an
 * object built in createMember. readKey is state for one load and is not cleared afterwards.
 */
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.InternalPropertyBagHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Named values kept in insertion order. In XML each entry is a "Key" element followed by a "Value"
 * element: a variant (see XMLSerializationHelper.writeVariantObject) or a serializable object.
 */
public class PropertyBag extends LinkedHashMap implements IXMLClonable
{
    /** The key read last, waiting for its value while loading. */
    private transient String readKey = null;

    public PropertyBag()
    {
    }

    /**
     * A deep copy of the given bag.
     */
    public PropertyBag(PropertyBag bag)
    {
        // Copies deeply through copyTo; a null source throws NullPointerException at this call.
        bag.copyTo(this, true);
    }

    public boolean getBooleanValue(String key)
    {
        Object value = get(key);
        // Text values take the forms that InternalPropertyBagHelper reads ("true", "1", "yes", ...).
        if (value instanceof String)
            return InternalPropertyBagHelper.getBooleanFromString((String)value).booleanValue();
        // Any other value is cast to Boolean. A missing key gives null and then
        // NullPointerException, and any other type gives ClassCastException.
        return ((Boolean)value).booleanValue();
    }

    public int getIntValue(String key)
    {
        // Accepts any Number and truncates as intValue does; for example, a stored Double 2.7
        // gives 2. A missing key throws NullPointerException.
        return ((Number)get(key)).intValue();
    }

    public String getStringValue(String key)
    {
        // A missing key gives null, and a non-string value throws ClassCastException.
        return (String)get(key);
    }

    public void putBooleanValue(String key, boolean value)
    {
        put(key, Boolean.valueOf(value));
    }

    public void putIntValue(String key, int value)
    {
        put(key, Integer.valueOf(value));
    }

    public void putStringValue(String key, String value)
    {
        put(key, value);
    }

    /**
     * The keys, in insertion order.
     */
    public IStrings getPropertyIDs()
    {
        // A new list is built on each call, so the bag's own key set is not handed out.
        Strings ids = new Strings();
        for (Iterator it = keySet().iterator(); it.hasNext();)
            ids.add(it.next());
        return ids;
    }

    public Object clone(boolean deep)
    {
        PropertyBag bag = new PropertyBag();
        copyTo(bag, deep);
        return bag;
    }

    /**
     * The target is emptied first. On a deep copy values that implement IClone are cloned; all
     * other values are shared.
     */
    public void copyTo(Object target, boolean deep)
    {
        if (target == null)
            throw new NullPointerException();
        if (!(target instanceof PropertyBag))
            throw new ClassCastException();
        PropertyBag bag = (PropertyBag)target;
        // Clearing first means target keys that are not in this bag do not survive, and the target
        // ends up in this bag's order.
        bag.clear();
        for (Iterator it = entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            Object value = e.getValue();
            // Only IClone values are cloned, each with a deep clone of its own. Strings, boxed
            // numbers and all other values are shared between the two bags.
            if (deep && value instanceof IClone)
                value = ((IClone)value).clone(true);
            bag.put(e.getKey(), value);
        }
    }

    /**
     * Same keys, and for each key values of equal content (order does not matter).
     */
    public boolean hasContent(Object other)
    {
        if (!(other instanceof PropertyBag))
            return false;
        PropertyBag bag = (PropertyBag)other;
        // Equal sizes plus every key of this bag being present in the other mean both bags have
        // the same key set.
        if (size() != bag.size())
            return false;
        for (Iterator it = entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            if (!bag.containsKey(e.getKey()))
                return false;
            Object value = e.getValue();
            Object otherValue = bag.get(e.getKey());
            // The choice depends on this bag's value: an IClone value is compared with
            // CloneUtil.hasContent, and anything else with CloneUtil.equalObjects.
            boolean same = (value instanceof IClone) ? CloneUtil.hasContent(value, otherValue)
                                                     : CloneUtil.equalObjects(value, otherValue);
            if (!same)
                return false;
        }
        return true;
    }

    public Object createMember(String name, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // The object comes from ClassFactory using the element's attributes. For a Value element
        // it is stored at once under the last key read; members with other names are created but
        // not stored in the bag.
        Object obj = ClassFactory.createObject(attrs, ctx, isNil);
        if (name.equals("Value"))
            put(readKey, obj);
        return obj;
    }

    public void readElement(String name, String value, Attributes attrs, Map userData)
    {
        // A Key element only records its text, and the entry is made when its Value arrives. A Key
        // with no Value therefore adds nothing. A repeated key overwrites the earlier value but
        // keeps its first position in the order.
        if (name.equals("Key"))
            readKey = value;
        else if (name.equals("Value"))
            put(readKey, XMLSerializationHelper.getVariantObject(value, attrs, userData));
    }

    public void save(XMLWriter w, XMLSerializationContext ctx) throws IOException
    {
        w.writeStartElement("PropertyBag", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
        saveContents(w, ctx);
        w.writeEndElement("PropertyBag");
    }

    public void save(XMLWriter w, String elementName, XMLSerializationContext ctx) throws IOException
    {
        w.writeStartObjectElement(elementName, "2", this, ctx);
        saveContents(w, ctx);
        w.writeEndElement(elementName);
    }

    public void saveContents(XMLWriter w, XMLSerializationContext ctx) throws IOException
    {
        for (Iterator it = entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            // Keys are cast to String, so a non-string key makes saving throw ClassCastException.
            w.writeTextElement("Key", (String)e.getKey(), null);
            // Serializable values are written as nested object elements, which createMember
            // rebuilds on load. Other values become variants, which readElement decodes from their
            // text and attributes.
            if (e.getValue() instanceof IXMLSerializable)
                w.writeObjectElement((IXMLSerializable)e.getValue(), "Value", ctx);
            else
                XMLSerializationHelper.writeVariantObject(w, "Value", e.getValue(), ctx);
        }
    }

    public void startElement(String name, Map userData, Attributes attrs)
    {
    }

    public void endElement(String name, Map userData)
    {
    }
}
