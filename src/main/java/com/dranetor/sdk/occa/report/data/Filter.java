/*
 * Holds a filter's name, an optional free-editing text and its list of items, and moves them to
 * and from XML. readElement takes the Name and FreeEditingText text elements, createMember takes
 * the FilterItems child object, and saveContents writes those same three tags for both save
 * overloads. clone builds a new Filter and fills it through copyTo, which copies the strings and
 * either shares or clones the item list. computeText returns the free-editing text when set and
 * otherwise joins the items.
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
 * A record or group filter: its items, or a freely edited formula text that stands for them.
 */
public class Filter implements IFilter, IXMLClonable
{
    private String name = null;
    private String freeEditingText = null;
    /**
     * Starts as an empty list rather than null, so computeText and saveContents can use it before
     * anything has been read or set.
     */
    private FilterItems filterItems = new FilterItems();

    public Filter()
    {
    }

    public Object clone(boolean deep)
    {
        Filter newObj = new Filter();
        // clone(false) gives a new Filter that shares this one's item list (see copyTo).
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Filter))
        {
            // A target of any other class is rejected before any field is written, so a failed
            // copy leaves the target unchanged.
            throw new ClassCastException();
        }
        Filter dest = (Filter)target;
        dest.name = name;
        dest.freeEditingText = freeEditingText;
        // The list is cloned only when deep is true and it implements IClone; otherwise source and
        // copy hold the same FilterItems object, and changes made through one show in the other.
        dest.filterItems = (deep && (filterItems instanceof IClone)) ? (FilterItems)((IClone)filterItems).clone(deep) : filterItems;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        // A nil child (null result) leaves the current list in place; objects created for other
        // tags are returned but not stored.
        if (tag.equals("FilterItems") && (ret != null))
        {
            filterItems = (FilterItems)ret;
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

    public FilterItems getFilterItems()
    {
        return filterItems;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Filter))
        {
            return false;
        }
        Filter other = (Filter)obj;
        return CloneUtil.equalStrings(name, other.name)
            && CloneUtil.equalStrings(freeEditingText, other.freeEditingText)
            && CloneUtil.hasContent(filterItems, other.filterItems);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("Name"))
        {
            name = value;
        }
        else if (tag.equals("FreeEditingText"))
        {
            freeEditingText = value;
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
        writer.writeTextElement("Name", name, null);
        writer.writeTextElement("FreeEditingText", freeEditingText, null);
        writer.writeObjectElement((IXMLSerializable)filterItems, "FilterItems", ctx);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFreeEditingText(String freeEditingText)
    {
        this.freeEditingText = freeEditingText;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }

    /** The freely edited text if there is one, otherwise the items' texts joined by blanks. */
    public String computeText()
    {
        // Any non-null text wins, even an empty one, and the items are then ignored.
        if (freeEditingText != null)
        {
            return freeEditingText;
        }
        StringBuffer text = new StringBuffer();
        // Items are appended by their string form with one blank between them. Example: items "a"
        // and "b" give "a b"; an empty list gives an empty string.
        for (int i = 0, count = filterItems.size(); i < count; i++)
        {
            if (i > 0)
            {
                text.append(' ');
            }
            text.append(filterItems.get(i));
        }
        return text.toString();
    }
}
