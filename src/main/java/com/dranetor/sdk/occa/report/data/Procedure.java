/*
 * A table that also carries a list of parameter fields, which are cloned, compared and serialized
 * together with the inherited table state. Each operation runs the Table version first and then
 * handles the parameters. copyTo copies or deep-clones them, createMember keeps the object built
 * for a "Parameters" element, hasContent compares them, and saveContents writes them after the
 * table content.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A stored procedure used as a table, with its parameters.
 */
public class Procedure extends Table implements IProcedure
{
    /**
     * Starts as an empty list, so a Procedure built in code or read without a "Parameters" element
     * still has a list to save and compare.
     */
    private Fields parameters = new Fields();

    public Procedure()
    {
    }

    public Object clone(boolean deep)
    {
        Procedure newObj = new Procedure();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        super.copyTo(target, deep);
        // This check runs after super.copyTo, so for a target that is not a Procedure the table
        // state is already copied when the exception is thrown.
        if (!(target instanceof Procedure))
        {
            throw new ClassCastException();
        }
        Procedure dest = (Procedure)target;
        // A deep copy clones the list when it supports IClone; otherwise the target shares the
        // same list object as this one.
        dest.parameters = (deep && (parameters instanceof IClone)) ? (Fields)((IClone)parameters).clone(deep) : parameters;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = super.createMember(tag, attrs, ctx, userData, isNil);
        // The null check keeps the current list when the super call returns nothing for the tag.
        if (tag.equals("Parameters") && (ret != null))
        {
            parameters = (Fields)ret;
        }
        return ret;
    }

    public Fields getParameters()
    {
        return parameters;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof Procedure) || !super.hasContent(obj))
        {
            return false;
        }
        Procedure other = (Procedure)obj;
        return CloneUtil.hasContent(parameters, other.parameters);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        super.readElement(tag, value, attrs, userData);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        super.saveContents(writer, ctx);
        // Written after the table content, under the same "Parameters" tag that createMember looks
        // for on reading.
        writer.writeObjectElement((IXMLSerializable)parameters, "Parameters", ctx);
    }

    public void setParameters(Fields parameters)
    {
        this.parameters = parameters;
    }
}
