/*
 * Wraps a byte array for cloning, comparison and XML transfer. The array is held by reference:
 * neither the constructor nor getBytes copies it, and only a deep copyTo makes a fresh array.
 * saveContents writes the Base64 text from toString in a Bytes element. readElement decodes that
 * text with the MIME decoder, which also accepts line breaks in it.
 */
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A block of bytes, written to XML as one Base64 "Bytes" element. toString gives that Base64 text.
 */
public class ByteArray implements IByteArray, IXMLSerializable, IClone
{
    /**
     * Starts empty rather than null. Null can still arrive through the constructor or from a Bytes
     * element with no text.
     */
    private byte[] bytes = new byte[0];

    public ByteArray()
    {
    }

    public ByteArray(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public Object clone(boolean deep)
    {
        ByteArray copy = new ByteArray();
        copyTo(copy, deep);
        return copy;
    }

    /**
     * A deep copy gets its own bytes; a shallow one shares them.
     */
    public void copyTo(Object target, boolean deep)
    {
        if (target == null)
            throw new NullPointerException();
        // After the type check, a deep copy with non-null bytes gets its own array through clone.
        // Otherwise the target shares this array, or null.
        if (!(target instanceof ByteArray))
            throw new ClassCastException();
        ((ByteArray)target).bytes = (deep && bytes != null) ? bytes.clone() : bytes;
    }

    public boolean hasContent(Object other)
    {
        if (!(other instanceof IByteArray))
            return false;
        // Accepts any IByteArray. Arrays.equals treats two null arrays as equal, and a null array
        // and a non-null array as different.
        return Arrays.equals(bytes, ((IByteArray)other).getBytes());
    }

    public String toString()
    {
        // Null bytes and an empty array both give an empty string here.
        return bytes == null ? "" : Base64.getEncoder().encodeToString(bytes);
    }

    public Object createMember(String name, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        return null;
    }

    public void readElement(String name, String value, Attributes attrs, Map userData)
    {
        // Only Bytes is read: null text yields null bytes, and other names are ignored.
        if (name.equals("Bytes"))
            bytes = (value == null) ? null : Base64.getMimeDecoder().decode(value);
    }

    public void save(XMLWriter w, XMLSerializationContext ctx) throws IOException
    {
        w.writeStartElement("ByteArray", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
        saveContents(w, ctx);
        w.writeEndElement("ByteArray");
    }

    public void save(XMLWriter w, String elementName, XMLSerializationContext ctx) throws IOException
    {
        w.writeStartObjectElement(elementName, "2", this, ctx);
        saveContents(w, ctx);
        w.writeEndElement(elementName);
    }

    public void saveContents(XMLWriter w, XMLSerializationContext ctx) throws IOException
    {
        // Null bytes pass null to writeTextElement instead of the empty string toString would
        // give.
        w.writeTextElement("Bytes", bytes == null ? null : toString(), null);
    }

    public void startElement(String name, Map userData, Attributes attrs)
    {
    }

    public void endElement(String name, Map userData)
    {
    }
}
