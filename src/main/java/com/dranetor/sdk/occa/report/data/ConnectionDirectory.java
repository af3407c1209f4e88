/*
 * Holds a remote ID string and a DirectoryItems object of roots, and moves both to and from XML
 * through the serialization library's callbacks. Writing goes through save, which opens an element
 * and calls saveContents for the "RemoteID" text and the "Roots" object. Reading comes back
 * through readElement for the text and createMember for the object, so the tag strings in these
 * methods must stay in step. clone builds a fresh instance and fills it with copyTo.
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
 * The connection directory: its remote ID on the server and its root items.
 */
public class ConnectionDirectory implements IConnectionDirectory, IXMLClonable
{
    private String remoteID = null;
    private DirectoryItems roots = null;

    public ConnectionDirectory()
    {
    }

    public Object clone(boolean deep)
    {
        ConnectionDirectory newObj = new ConnectionDirectory();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof ConnectionDirectory))
        {
            throw new ClassCastException();
        }
        ConnectionDirectory dest = (ConnectionDirectory)target;
        dest.remoteID = remoteID;
        // A deep copy clones roots only when it implements IClone; otherwise, and in every shallow
        // copy, both directories share the same DirectoryItems object.
        dest.roots = (deep && (roots instanceof IClone)) ? (DirectoryItems)((IClone)roots).clone(deep) : roots;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // ClassFactory builds whatever object the element's attributes describe. A null result, as
        // for a nil element, leaves roots as it was, and the object is returned to the caller
        // either way.
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("Roots") && (ret != null))
        {
            roots = (DirectoryItems)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public String getRemoteID()
    {
        return remoteID;
    }

    public DirectoryItems getRoots()
    {
        return roots;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof ConnectionDirectory))
        {
            return false;
        }
        ConnectionDirectory other = (ConnectionDirectory)obj;
        // True only when the other object is a ConnectionDirectory with the same remote ID and
        // roots of matching content; any other type gives false rather than an exception.
        return CloneUtil.equalStrings(remoteID, other.remoteID)
            && CloneUtil.hasContent(roots, other.roots);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("RemoteID"))
        {
            remoteID = value;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // In this top-level form the element name comes from this class's name and carries the
        // header attributes; in the tagged save below, the parent chooses the tag.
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
        writer.writeTextElement("RemoteID", remoteID, null);
        // roots may still be null here, as in a newly built directory.
        writer.writeObjectElement((IXMLSerializable)roots, "Roots", ctx);
    }

    public void setRemoteID(String remoteID)
    {
        this.remoteID = remoteID;
    }

    public void setRoots(DirectoryItems roots)
    {
        this.roots = roots;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }
}
