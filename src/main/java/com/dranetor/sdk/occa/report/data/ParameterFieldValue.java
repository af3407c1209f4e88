package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Base of the parameter value classes.
 */
public abstract class ParameterFieldValue extends Value implements IClone, IXMLSerializable
{
    /** This base holds no state of its own, so there is nothing to copy. */
    public void copyTo(Object target, boolean deep)
    {
    }

    public boolean hasContent(Object obj)
    {
        return obj instanceof IValue;
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
    }
}
