/*
 * Represents one node of a directory tree, with its child items, a flag recording whether those
 * children were fetched, and a leaf flag. Reading is split in two: the child list arrives as an
 * object element through createMember, and the two flags arrive as text through readElement.
 * saveContents writes Children, ChildrenFetched and IsLeaf in that order, and both save overloads
 * wrap it in an element. copyTo and hasContent cover all three members.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An item of a connection directory tree, with its children and whether they were fetched.
 */
public class DirectoryItem implements IDirectoryItem, IXMLClonable
{
    private DirectoryItems children = null;
    private boolean childrenFetched = false;
    /**
     * This field has no setter, so only readElement and copyTo change it.
     */
    private boolean isLeaf = false;

    public DirectoryItem()
    {
    }

    public Object clone(boolean deep)
    {
        DirectoryItem newObj = new DirectoryItem();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof DirectoryItem))
        {
            throw new ClassCastException();
        }
        DirectoryItem dest = (DirectoryItem)target;
        // A deep copy clones the child list through the list's own clone, and that step is skipped
        // for null; otherwise the target shares the same DirectoryItems object.
        if ((children != null) && deep)
            dest.setChildren((DirectoryItems)children.clone(deep));
        else
            dest.setChildren(children);
        dest.setChildrenFetched(childrenFetched);
        dest.isLeaf = isLeaf;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("Children") && (ret != null))
        {
            // A nil or null result leaves the existing child list in place.
            children = (DirectoryItems)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public DirectoryItems getChildren()
    {
        return children;
    }

    public boolean getChildrenFetched()
    {
        return childrenFetched;
    }

    public boolean getIsLeaf()
    {
        return isLeaf;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof DirectoryItem))
        {
            return false;
        }
        DirectoryItem other = (DirectoryItem)obj;
        // The cheap flag comparisons run first, so the child lists are compared only when both
        // flags match.
        return (childrenFetched == other.getChildrenFetched()) && (isLeaf == other.getIsLeaf())
            && CloneUtil.hasContent(children, other.getChildren());
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("ChildrenFetched"))
        {
            // Tags other than these two are ignored here; Children is read as an object in
            // createMember instead.
            childrenFetched = XMLConverter.getBooleanValue(value);
        }
        else if (tag.equals("IsLeaf"))
        {
            isLeaf = XMLConverter.getBooleanValue(value);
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
        writer.writeObjectElement(children, "Children", ctx);
        // The flag element names match the tags readElement checks, so a written item reads back
        // with the same flags.
        writer.writeBooleanElement("ChildrenFetched", childrenFetched, null);
        writer.writeBooleanElement("IsLeaf", isLeaf, null);
    }

    public void setChildren(DirectoryItems children)
    {
        this.children = children;
    }

    public void setChildrenFetched(boolean fetched)
    {
        childrenFetched = fetched;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
