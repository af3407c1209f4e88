/*
 * Describes a database connection by a kind, a PropertyBag of attributes, a user name and a
 * password, and serializes them as the "Attributes", "Kind", "UserName" and "Password" elements.
 * save writes them through saveContents. On reading, readElement sets the kind and the two
 * strings, and createMember sets the bag. isMatch compares two connections either on kind,
 * attributes and user, or on the kind plus the driver and server attributes alone.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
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
 * How a table connects to its database: kind, attributes and logon.
 */
public class ConnectionInfo implements IConnectionInfo, IXMLClonable
{
    /**
     * The bag starts empty and the kind starts as SQL, so a new instance has a non-null bag and
     * kind until something replaces them.
     */
    private PropertyBag attributes = new PropertyBag();
    private ConnectionInfoKind kind = ConnectionInfoKind.SQL;
    private String userName = null;
    private String password = null;

    public ConnectionInfo()
    {
    }

    public Object clone(boolean deep)
    {
        ConnectionInfo newObj = new ConnectionInfo();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof ConnectionInfo))
        {
            throw new ClassCastException();
        }
        ConnectionInfo dest = (ConnectionInfo)target;
        // Only the bag can be deep-copied. The kind and the strings are assigned as they are.
        dest.attributes = (deep && (attributes instanceof IClone)) ? (PropertyBag)((IClone)attributes).clone(deep) : attributes;
        dest.kind = kind;
        dest.userName = userName;
        dest.password = password;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        Object ret = ClassFactory.createObject(attrs, ctx, isNil);
        if (tag.equals("Attributes") && (ret != null))
        {
            attributes = (PropertyBag)ret;
        }
        return ret;
    }

    public void endElement(String tag, Map userData)
    {
    }

    public PropertyBag getAttributes()
    {
        return attributes;
    }

    public ConnectionInfoKind getKind()
    {
        return kind;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPassword()
    {
        return password;
    }

    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof ConnectionInfo))
        {
            return false;
        }
        ConnectionInfo other = (ConnectionInfo)obj;
        // Attributes are compared by content and kind by identity. Identity works because each
        // kind is a single shared constant.
        return CloneUtil.hasContent(attributes, other.attributes)
            && (kind == other.kind)
            && CloneUtil.equalStrings(userName, other.userName)
            && CloneUtil.equalStrings(password, other.password);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        if (tag.equals("Kind"))
        {
            // Any text other than "SQL", "OLAP" or "CRQE" makes from_string throw
            // IndexOutOfBoundsException, which stops the read; a null value sets kind to null.
            kind = ConnectionInfoKind.from_string(value);
        }
        else if (tag.equals("UserName"))
        {
            userName = value;
        }
        else if (tag.equals("Password"))
        {
            password = value;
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
        writer.writeObjectElement((IXMLSerializable)attributes, "Attributes", ctx);
        // The kind is written through writeEnumElement and read back in readElement through
        // from_string, so the two text forms must agree.
        writer.writeEnumElement("Kind", kind, null);
        writer.writeTextElement("UserName", userName, null);
        writer.writeTextElement("Password", password, null);
    }

    public void setKind(ConnectionInfoKind kind)
    {
        this.kind = kind;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void startElement(String tag, Map userData, Attributes attrs)
    {
    }

    /**
     * Same kind and, when strict, the same attributes and user; otherwise the same database DLL and
     * server (cases ignored).
     */
    public boolean isMatch(IConnectionInfo other, boolean strict)
    {
        // A null other or a different kind fails in both modes.
        if ((other == null) || (kind != other.getKind()))
        {
            return false;
        }
        PropertyBag otherAttributes = other.getAttributes();
        if (strict)
        {
            // Strict mode compares the whole attribute bag by content plus the user name exactly;
            // the password takes no part.
            return attributes.hasContent(otherAttributes) && CloneUtil.equalStrings(userName, other.getUserName());
        }
        // Loose mode picks the server key by kind: CRQE uses "QE_ServerDescription", while SQL and
        // OLAP use "Server Name". For example, two SQL infos with the same "Database DLL" and the
        // server names "DBHOST" and "dbhost" match, whatever their users.
        String server = (kind == ConnectionInfoKind.CRQE) ? "QE_ServerDescription" : "Server Name";
        return CloneUtil.equalStringsIgnoreCase(attributes.getStringValue("Database DLL"), otherAttributes.getStringValue("Database DLL"))
            && CloneUtil.equalStringsIgnoreCase(attributes.getStringValue(server), otherAttributes.getStringValue(server));
    }
}
