/*
 * Extends Field with a heading text and a table alias and adds them to the base class's copy,
 * compare and XML steps; each override runs the base part first. It reports its kind as DBField,
 * uses the heading as the display name when the heading is asked for and set, and builds a long
 * name from the alias and the name.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A field of a database table: its heading and the alias of its table.
 */
public class DBField extends Field implements IDBField
{
    private String headingText = null;
    private String tableAlias = null;

    public DBField()
    {
    }

    public Object clone(boolean deep)
    {
        DBField newObj = new DBField();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        // The base fields are copied first. Both added fields are strings, so deep and shallow
        // copies treat them the same.
        super.copyTo(target, deep);
        if (!(target instanceof DBField))
        {
            throw new ClassCastException();
        }
        DBField dest = (DBField)target;
        dest.headingText = headingText;
        dest.tableAlias = tableAlias;
    }

    public String getHeadingText()
    {
        return headingText;
    }

    public String getTableAlias()
    {
        return tableAlias;
    }

    public boolean hasContent(Object obj)
    {
        // The type test runs first, so the cast below is sound, and the base content must match as
        // well.
        if (!(obj instanceof DBField) || !super.hasContent(obj))
        {
            return false;
        }
        DBField other = (DBField)obj;
        return CloneUtil.equalStrings(headingText, other.headingText)
            && CloneUtil.equalStrings(tableAlias, other.tableAlias);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // The base class reads its own tags first; the checks below handle only the two tags this
        // class adds.
        super.readElement(tag, value, attrs, userData);
        if (tag.equals("HeadingText"))
        {
            headingText = value;
        }
        else if (tag.equals("TableAlias"))
        {
            tableAlias = value;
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
        super.saveContents(writer, ctx);
        writer.writeTextElement("HeadingText", headingText, null);
        // Written after the inherited elements, under the tags that readElement looks for.
        writer.writeTextElement("TableAlias", tableAlias, null);
    }

    public void setHeadingText(String headingText)
    {
        this.headingText = headingText;
    }

    public void setTableAlias(String tableAlias)
    {
        this.tableAlias = tableAlias;
    }

    public String getDisplayName(FieldDisplayNameType type, Locale loc)
    {
        // Only a headingText request with a non-null heading is answered here; other types, or a
        // missing heading, go to the base class.
        if ((type == FieldDisplayNameType.headingText) && (headingText != null))
        {
            return headingText;
        }
        return super.getDisplayName(type, loc);
    }

    public FieldKind getKind()
    {
        return FieldKind.DBField;
    }

    /** "alias.name", or the name alone when there is no alias. */
    public String getLongName(Locale loc)
    {
        // For example, the alias "Orders" and the name "ID" give "Orders.ID". The locale is not
        // used here.
        return (tableAlias == null) ? getName() : tableAlias + "." + getName();
    }
}
