/*
 * Pairs a condition field with group options and carries both through copying, comparison and XML.
 * createMember stores the ConditionField and Options child objects, and saveContents writes those
 * same two tags for both save overloads. clone fills a new Group through copyTo.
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
 * A group on a condition field.
 */
public class Group implements IGroup, IXMLClonable
{
    /**
     * Null until set or read; saveContents passes it to writeObjectElement as it is.
     */
    private IField conditionField = null;
    /**
     * Starts as a fresh GroupOptions, so a Group read from XML with no Options element still has
     * options.
     */
    private IGroupOptions options = new GroupOptions();

    public Group()
    {
    }

    public Object clone(boolean deep)
    {
        Group newObj = new Group();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Group))
        {
            throw new ClassCastException();
        }
        Group dest = (Group)target;
        // With deep true, each member is cloned only if it implements IClone; any other member,
        // and every member when deep is false, is shared with the copy.
        dest.conditionField = (deep && (conditionField instanceof IClone)) ? (IField)((IClone)conditionField).clone(deep) : conditionField;
        dest.options = (deep && (options instanceof IClone)) ? (IGroupOptions)((IClone)options).clone(deep) : options;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        // A nil child (null result) leaves the current member unchanged, so reading never clears
        // the default options.
        if (tag.equals("ConditionField") && (ret != null))
        {
            conditionField = (IField)ret;
        }
        else if (tag.equals("Options") && (ret != null))
        {
            options = (IGroupOptions)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public IField getConditionField()
    {
        return conditionField;
    }

    public IGroupOptions getOptions()
    {
        return options;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Group))
        {
            return false;
        }
        Group other = (Group)obj;
        // Both members must match under CloneUtil.hasContent; an object that is not a Group never
        // matches.
        return CloneUtil.hasContent(conditionField, other.conditionField)
            && CloneUtil.hasContent(options, other.options);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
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
        writer.writeObjectElement((IXMLSerializable)conditionField, "ConditionField", ctx);
        // These tag names must stay in step with createMember, which picks the member to set by
        // tag.
        writer.writeObjectElement((IXMLSerializable)options, "Options", ctx);
    }

    public void setConditionField(IField conditionField)
    {
        this.conditionField = conditionField;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
