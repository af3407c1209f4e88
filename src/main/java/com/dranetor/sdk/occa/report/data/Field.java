/*
 * Abstract base for fields; it keeps a name, a value type and a length, and converts them to and
 * from XML. getDisplayName dispatches on a FieldDisplayNameType to the name, the short name, the
 * long name or the formula form, and subclasses may override the name getters to change what each
 * form returns. readElement and saveContents use the same three tags, Name, Type and Length, so a
 * written field reads back with equal values.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Base of the field classes: name, value type and length. The short name is the name, the long name
 * the short name, and the formula form the long name in braces; subclasses refine them.
 */
public abstract class Field implements IField, IClone, IXMLSerializable
{
    private String name = null;
    private FieldValueType type = FieldValueType.unknownField;
    private int length = 0;

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof Field))
        {
            throw new ClassCastException();
        }
        Field dest = (Field)target;
        // Copies go through the setters, so a subclass that overrides them sees the copied values.
        // The deep flag has no effect here, because String values and the shared FieldValueType
        // constants are not cloned.
        dest.setName(name);
        dest.setType(type);
        dest.setLength(length);
    }

    public Object createMember(String name, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        return ClassFactory.createObject(attrs, ctx, isNil);
    }

    public void endElement(String name, Map userData)
    {
    }

    public String getDisplayName(FieldDisplayNameType type, Locale loc)
    {
        // shortName and headingText have no case of their own and fall to the default, so both
        // return getShortName. For a field named Amount with no overrides, fieldName, shortName
        // and longName give Amount, and formulaName gives {Amount}.
        switch (type.value())
        {
            case FieldDisplayNameType._fieldName: return name;
            case FieldDisplayNameType._longName: return getLongName(loc);
            case FieldDisplayNameType._formulaName: return getFormulaForm();
            default: return getShortName(loc);
        }
    }

    public String getFormulaForm()
    {
        // Passes a null locale, so any override of getLongName must accept null.
        return "{" + getLongName(null) + "}";
    }

    public int getLength()
    {
        return length;
    }

    public String getLongName(Locale loc)
    {
        return getShortName(loc);
    }

    public String getName()
    {
        return name;
    }

    public String getShortName(Locale loc)
    {
        return name;
    }

    public FieldValueType getType()
    {
        return type;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Field))
        {
            return false;
        }
        Field other = (Field)obj;
        // The type is compared by identity, which works because FieldValueType has only its shared
        // constants.
        return CloneUtil.equalStrings(name, other.getName()) && type == other.getType() && length == other.getLength();
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("Name"))
        {
            name = value;
        }
        else if (tag.equals("Type"))
        {
            // Text that is not one of FieldValueType's labels throws IndexOutOfBoundsException,
            // which propagates from here.
            type = FieldValueType.from_string(value);
        }
        else if (tag.equals("Length"))
        {
            length = XMLConverter.getInt(value);
        }
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        writer.writeTextElement("Name", name, null);
        writer.writeEnumElement("Type", type, null);
        writer.writeIntElement("Length", length, null);
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(FieldValueType type)
    {
        this.type = type;
    }

    public void startElement(String name, Map userData, Attributes attrs)
    {
    }
}
