/*
 * Holds one join between two tables and moves it to and from XML: two table aliases, a field-name
 * list for each side, and a join type. saveContents writes the aliases and join type as text and
 * enum elements and the two lists as nested objects. On loading, readElement takes the text tags
 * and createMember builds the nested lists. clone and copyTo share one copy path, and hasContent
 * compares the same five fields that are saved.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.Strings;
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
 * A join between the fields of two tables.
 */
public class TableLink implements ITableLink, IXMLClonable
{
    private String sourceTableAlias = null;
    private String targetTableAlias = null;
    /**
     * Both field lists start as empty Strings, so the getters return a list rather than null
     * unless a setter stores null.
     */
    private IStrings sourceFieldNames = new Strings();
    private IStrings targetFieldNames = new Strings();
    /**
     * Join type used until a JoinType element is read or setJoinType is called.
     */
    private TableJoinType joinType = TableJoinType.equalJoinType;

    public TableLink()
    {
    }

    public Object clone(boolean deep)
    {
        TableLink newObj = new TableLink();
        copyTo(newObj, deep);
        return newObj;
    }

    /**
     * A list is cloned only when deep is true and the list implements IClone. Otherwise the target
     * shares the same list object, so with deep false a name added to dest.getSourceFieldNames()
     * also shows in this link. Aliases and join type are copied by reference.
     */
    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof TableLink))
        {
            throw new ClassCastException();
        }
        TableLink dest = (TableLink)target;
        dest.sourceTableAlias = sourceTableAlias;
        dest.targetTableAlias = targetTableAlias;
        dest.sourceFieldNames = (deep && (sourceFieldNames instanceof IClone)) ? (IStrings)((IClone)sourceFieldNames).clone(deep) : sourceFieldNames;
        dest.targetFieldNames = (deep && (targetFieldNames instanceof IClone)) ? (IStrings)((IClone)targetFieldNames).clone(deep) : targetFieldNames;
        dest.joinType = joinType;
    }

    /**
     * Builds the object the element's attributes describe and keeps it only for the two list tags,
     * and only when it is non-null. For any other tag, or a nil result, the current field stays as
     * it was, and the object is returned either way.
     */
    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("SourceFieldNames") && (ret != null))
        {
            sourceFieldNames = (IStrings)ret;
        }
        else if (tag.equals("TargetFieldNames") && (ret != null))
        {
            targetFieldNames = (IStrings)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public String getSourceTableAlias()
    {
        return sourceTableAlias;
    }

    public String getTargetTableAlias()
    {
        return targetTableAlias;
    }

    public IStrings getSourceFieldNames()
    {
        return sourceFieldNames;
    }

    public IStrings getTargetFieldNames()
    {
        return targetFieldNames;
    }

    public TableJoinType getJoinType()
    {
        return joinType;
    }

    /**
     * Anything that is not a TableLink gives false. Otherwise the aliases are compared with
     * CloneUtil.equalStrings, the lists with CloneUtil.hasContent and the join type by reference.
     */
    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof TableLink))
        {
            return false;
        }
        TableLink other = (TableLink)obj;
        return CloneUtil.equalStrings(sourceTableAlias, other.sourceTableAlias)
            && CloneUtil.equalStrings(targetTableAlias, other.targetTableAlias)
            && CloneUtil.hasContent(sourceFieldNames, other.sourceFieldNames)
            && CloneUtil.hasContent(targetFieldNames, other.targetFieldNames)
            && (joinType == other.joinType);
    }

    /**
     * Other tags are ignored here; the two list tags arrive through createMember instead.
     */
    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("SourceTableAlias"))
        {
            sourceTableAlias = value;
        }
        else if (tag.equals("TargetTableAlias"))
        {
            targetTableAlias = value;
        }
        else if (tag.equals("JoinType"))
        {
            joinType = TableJoinType.from_string(value);
        }
    }

    /**
     * Root form: the element name and the header attributes both come from this class's XML name.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        String xmlClassName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement(xmlClassName, XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        saveContents(writer, ctx);
        writer.writeEndElement(xmlClassName);
    }

    /**
     * Nested form: the caller chooses the element name.
     */
    public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, ctx);
        saveContents(writer, ctx);
        writer.writeEndElement(tag);
    }

    /**
     * These tag names are the ones readElement and createMember test, so renaming one here needs
     * the same change there.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        writer.writeTextElement("SourceTableAlias", sourceTableAlias, null);
        writer.writeTextElement("TargetTableAlias", targetTableAlias, null);
        writer.writeObjectElement((IXMLSerializable)sourceFieldNames, "SourceFieldNames", ctx);
        writer.writeObjectElement((IXMLSerializable)targetFieldNames, "TargetFieldNames", ctx);
        writer.writeEnumElement("JoinType", joinType, null);
    }

    public void setSourceTableAlias(String sourceTableAlias)
    {
        this.sourceTableAlias = sourceTableAlias;
    }

    public void setTargetTableAlias(String targetTableAlias)
    {
        this.targetTableAlias = targetTableAlias;
    }

    public void setSourceFieldNames(IStrings sourceFieldNames)
    {
        this.sourceFieldNames = sourceFieldNames;
    }

    public void setTargetFieldNames(IStrings targetFieldNames)
    {
        this.targetFieldNames = targetFieldNames;
    }

    public void setJoinType(TableJoinType joinType)
    {
        this.joinType = joinType;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
