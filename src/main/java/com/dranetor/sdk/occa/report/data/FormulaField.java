/*
 * Extends Field with a formula's text, syntax, integer options and recurring flag. copyTo,
 * hasContent, readElement and saveContents each run the Field version first and then handle these
 * four members, so the base fields travel with them. The tags Text, Syntax, Options and
 * IsRecurring are the same in saveContents and readElement.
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
 * A field computed by a formula; its short name is its name after an @.
 */
public class FormulaField extends Field implements IFormulaField
{
    private String text = null;
    /**
     * Defaults to crystal, so a field read from XML with no Syntax element keeps that syntax.
     */
    private FormulaSyntax syntax = FormulaSyntax.crystal;
    private int options = 0;
    private boolean isRecurring = false;

    public FormulaField()
    {
    }

    public Object clone(boolean deep)
    {
        FormulaField newObj = new FormulaField();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        // Runs before this class's own type check, so whatever Field.copyTo writes to the target
        // happens even if the target then fails the FormulaField check below.
        super.copyTo(target, deep);
        if (!(target instanceof FormulaField))
        {
            throw new ClassCastException();
        }
        FormulaField dest = (FormulaField)target;
        dest.text = text;
        dest.syntax = syntax;
        dest.options = options;
        dest.isRecurring = isRecurring;
    }

    public String getText()
    {
        return text;
    }

    public FormulaSyntax getSyntax()
    {
        return syntax;
    }

    public int getOptions()
    {
        return options;
    }

    public boolean getIsRecurring()
    {
        return isRecurring;
    }

    public boolean hasContent(Object obj)
    {
        // The Field comparison must also hold, and any object that is not a FormulaField never
        // matches.
        if (!(obj instanceof FormulaField) || !super.hasContent(obj))
        {
            return false;
        }
        FormulaField other = (FormulaField)obj;
        return CloneUtil.equalStrings(text, other.text)
            && (syntax == other.syntax)
            && (options == other.options)
            && (isRecurring == other.isRecurring);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Field's reader sees every tag first; the branches below handle the tags this class adds.
        super.readElement(tag, value, attrs, userData);
        if (tag.equals("Text"))
        {
            text = value;
        }
        else if (tag.equals("Syntax"))
        {
            // Any text other than "Crystal" makes from_string throw IndexOutOfBoundsException,
            // which aborts this read.
            syntax = FormulaSyntax.from_string(value);
        }
        else if (tag.equals("Options"))
        {
            options = XMLConverter.getInt(value);
        }
        else if (tag.equals("IsRecurring"))
        {
            isRecurring = XMLConverter.getBooleanValue(value);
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
        writer.writeTextElement("Text", text, null);
        // readElement parses this element's text back with FormulaSyntax.from_string.
        writer.writeEnumElement("Syntax", syntax, null);
        writer.writeIntElement("Options", options, null);
        writer.writeBooleanElement("IsRecurring", isRecurring, null);
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setSyntax(FormulaSyntax syntax)
    {
        this.syntax = syntax;
    }

    public void setOptions(int options)
    {
        this.options = options;
    }

    public FieldKind getKind()
    {
        return FieldKind.formulaField;
    }

    public String getShortName(Locale loc)
    {
        // Example: a formula named Total gives "@Total", and a null name gives "@null"; the locale
        // is not used.
        return "@" + getName();
    }
}
