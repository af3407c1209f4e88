/*
 * Pairs a field with a sort direction and carries both through cloning, comparison and XML. The
 * field travels as a nested SortField object, which createMember builds and stores. The direction
 * travels as a Direction text element: saveContents writes it and readElement parses it back with
 * SortDirection.from_string.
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
 * A sort on a field in a direction.
 */
public class Sort implements ISort, IXMLClonable
{
    /**
     * Null until set or read, so a new Sort has no field.
     */
    private IField sortField = null;
    /**
     * A new Sort is ascending until told otherwise.
     */
    private SortDirection direction = SortDirection.ascendingOrder;

    public Sort()
    {
    }

    public Object clone(boolean deep)
    {
        Sort newObj = new Sort();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Sort))
        {
            throw new ClassCastException();
        }
        Sort dest = (Sort)target;
        // The field is cloned only when deep is true and it implements IClone; otherwise the copy
        // points at the same field.
        dest.sortField = (deep && (sortField instanceof IClone)) ? (IField)((IClone)sortField).clone(deep) : sortField;
        // Only the two SortDirection constants exist, so copying the reference is enough.
        dest.direction = direction;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Only a non-null object under the SortField tag is stored; all other results are just
        // returned.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("SortField") && (ret != null))
        {
            sortField = (IField)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public IField getSortField()
    {
        return sortField;
    }

    public SortDirection getDirection()
    {
        return direction;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Sort))
        {
            return false;
        }
        Sort other = (Sort)obj;
        // Directions can be compared with == because SortDirection hands out only its two
        // constants.
        return CloneUtil.hasContent(sortField, other.sortField)
            && (direction == other.direction);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("Direction"))
        {
            // Text other than AscendingOrder or DescendingOrder throws IndexOutOfBoundsException;
            // null text sets the direction to null.
            direction = SortDirection.from_string(value);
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
        // sortField must implement IXMLSerializable, or the cast throws ClassCastException.
        writer.writeObjectElement((IXMLSerializable)sortField, "SortField", ctx);
        writer.writeEnumElement("Direction", direction, null);
    }

    public void setSortField(IField sortField)
    {
        this.sortField = sortField;
    }

    public void setDirection(SortDirection direction)
    {
        this.direction = direction;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
