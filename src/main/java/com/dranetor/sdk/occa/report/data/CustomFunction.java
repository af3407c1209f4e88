/*
 * Holds a named formula: its name, its text and the FormulaSyntax that text is written in. save
 * writes the three as the "Name", "Text" and "Syntax" elements through saveContents, and
 * readElement reads the same tags back. There are no child objects, so createMember builds what
 * the factory returns without keeping it. clone and copyTo copy all three fields, and hasContent
 * compares them.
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
 * A custom function of a report: its name, formula text and syntax.
 */
public class CustomFunction implements ICustomFunction, IXMLClonable
{
    private String name = null;
    private String text = null;
    /**
     * Syntax defaults to crystal, so a function read from XML without a "Syntax" element keeps
     * that value.
     */
    private FormulaSyntax syntax = FormulaSyntax.crystal;

    public CustomFunction()
    {
    }

    public Object clone(boolean deep)
    {
        CustomFunction newObj = new CustomFunction();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof CustomFunction))
        {
            throw new ClassCastException();
        }
        CustomFunction dest = (CustomFunction)target;
        dest.name = name;
        dest.text = text;
        // Both strings and the syntax are assigned as they are, so deep and shallow copies give
        // the same result.
        dest.syntax = syntax;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // A nested element still gets an object built for it, but that object is not stored in
        // this function.
        return ClassFactory.createObject(attrs, ctx, isNil);
    }

    public void endElement(String tag, Map userData)
    {
    }

    public String getName()
    {
        return name;
    }

    public String getText()
    {
        return text;
    }

    public FormulaSyntax getSyntax()
    {
        return syntax;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof CustomFunction))
        {
            return false;
        }
        CustomFunction other = (CustomFunction)obj;
        // Name and text are compared exactly, case included, and syntax by identity.
        return CloneUtil.equalStrings(name, other.name)
            && CloneUtil.equalStrings(text, other.text)
            && (syntax == other.syntax);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("Name"))
        {
            name = value;
        }
        else if (tag.equals("Text"))
        {
            text = value;
        }
        else if (tag.equals("Syntax"))
        {
            syntax = FormulaSyntax.from_string(value);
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
        writer.writeTextElement("Text", text, null);
        // Syntax is written through writeEnumElement and read back in readElement by
        // FormulaSyntax.from_string, so the two must agree on the text form.
        writer.writeEnumElement("Syntax", syntax, null);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setSyntax(FormulaSyntax syntax)
    {
        this.syntax = syntax;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
