/*
 * Describes one node of a group tree and moves it to and from XML. Its fields are a name, the key
 * of its first record, a record count, an optional options flag, its child nodes and an optional
 * group path. Text and number values are read in readElement, while the children list and group
 * path arrive as nested objects through createMember. Nodes form a recursive tree because
 * TotallerNodes holds further TotallerNode objects, and a deep clone copies that tree through the
 * children list's own clone.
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
 * A node of the group tree: a group, where its records start, how many, and its child groups.
 */
public class TotallerNode implements ITotallerNode, IXMLClonable
{
    private String name = null;
    /**
     * The record key and count start at 0, which is also what a node that never read these tags
     * writes out.
     */
    private int firstRecordKey = 0;
    private int recordCount = 0;
    /**
     * Null means no option. Loading a null text through from_string keeps it null.
     */
    private TotallerNodeOptions options = null;
    /**
     * Starts as an empty list, so a new node reports no children rather than null; groupPath has
     * no such default.
     */
    private TotallerNodes children = new TotallerNodes();
    private IGroupPath groupPath = null;

    public TotallerNode()
    {
    }

    public Object clone(boolean deep)
    {
        TotallerNode newObj = new TotallerNode();
        copyTo(newObj, deep);
        return newObj;
    }

    /**
     * Name and options are always shared. children and groupPath are cloned only when deep is true
     * and the object implements IClone; otherwise the target refers to the same object. So with
     * deep false, a child added to the copy's list also appears under this node.
     */
    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof TotallerNode))
        {
            throw new ClassCastException();
        }
        TotallerNode dest = (TotallerNode)target;
        dest.name = name;
        dest.firstRecordKey = firstRecordKey;
        dest.recordCount = recordCount;
        dest.options = options;
        dest.children = (deep && (children instanceof IClone)) ? (TotallerNodes)((IClone)children).clone(deep) : children;
        dest.groupPath = (deep && (groupPath instanceof IClone)) ? (IGroupPath)((IClone)groupPath).clone(deep) : groupPath;
    }

    /**
     * Keeps a built object only for "Children" or "GroupPath", and only when it is non-null. A nil
     * element leaves the existing list or path in place, and the object is returned either way.
     */
    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("Children") && (ret != null))
        {
            children = (TotallerNodes)ret;
        }
        else if (tag.equals("GroupPath") && (ret != null))
        {
            groupPath = (IGroupPath)ret;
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

    public int getFirstRecordKey()
    {
        return firstRecordKey;
    }

    public int getRecordCount()
    {
        return recordCount;
    }

    public TotallerNodeOptions getOptions()
    {
        return options;
    }

    public TotallerNodes getChildren()
    {
        return children;
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    /**
     * options is compared by reference, which holds because TotallerNodeOptions hands out fixed
     * instances. The children and group path go through CloneUtil.hasContent.
     */
    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof TotallerNode))
        {
            return false;
        }
        TotallerNode other = (TotallerNode)obj;
        return CloneUtil.equalStrings(name, other.name)
            && (firstRecordKey == other.firstRecordKey)
            && (recordCount == other.recordCount)
            && (options == other.options)
            && CloneUtil.hasContent(children, other.children)
            && CloneUtil.hasContent(groupPath, other.groupPath);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("Name"))
        {
            name = value;
        }
        else if (tag.equals("FirstRecordKey"))
        {
            firstRecordKey = XMLConverter.getInt(value);
        }
        else if (tag.equals("RecordCount"))
        {
            recordCount = XMLConverter.getInt(value);
        }
        else if (tag.equals("Options"))
        {
            // Any text other than "IsLeafNode" makes from_string throw IndexOutOfBoundsException
            // out of this method.
            options = TotallerNodeOptions.from_string(value);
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

    /**
     * These tag names must match the ones readElement and createMember test.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        writer.writeTextElement("Name", name, null);
        writer.writeIntElement("FirstRecordKey", firstRecordKey, null);
        writer.writeIntElement("RecordCount", recordCount, null);
        writer.writeEnumElement("Options", options, null);
        writer.writeObjectElement((IXMLSerializable)children, "Children", ctx);
        writer.writeObjectElement((IXMLSerializable)groupPath, "GroupPath", ctx);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setFirstRecordKey(int firstRecordKey)
    {
        this.firstRecordKey = firstRecordKey;
    }

    public void setRecordCount(int recordCount)
    {
        this.recordCount = recordCount;
    }

    public void setOptions(TotallerNodeOptions options)
    {
        this.options = options;
    }

    public void setChildren(TotallerNodes children)
    {
        this.children = children;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
