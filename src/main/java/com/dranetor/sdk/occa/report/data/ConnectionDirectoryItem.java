/*
 * Extends DirectoryItem with one IConnection and adds it to the base class's clone, compare and
 * XML steps. Each override runs the base behaviour first, then handles the connection under the
 * "Connection" tag.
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
 * A directory item that stands for a connection.
 */
public class ConnectionDirectoryItem extends DirectoryItem implements IConnectionDirectoryItem
{
    private IConnection connection = null;

    public ConnectionDirectoryItem()
    {
    }

    public Object clone(boolean deep)
    {
        ConnectionDirectoryItem newObj = new ConnectionDirectoryItem();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        // The base fields are copied before the type check, so the connection is the only field
        // set here. A deep copy clones it only when it implements IClone; otherwise both items
        // share it.
        super.copyTo(target, deep);
        if (!(target instanceof ConnectionDirectoryItem))
        {
            throw new ClassCastException();
        }
        ConnectionDirectoryItem dest = (ConnectionDirectoryItem)target;
        dest.connection = (deep && (connection instanceof IClone)) ? (IConnection)((IClone)connection).clone(deep) : connection;
    }

    public Object createMember(String tag, Attributes attrs, XMLSerializationContext ctx, Map userData, boolean[] isNil)
    {
        // Creation stays with the base class; this override only keeps the object when the tag is
        // "Connection" and the result is not null.
        Object ret = super.createMember(tag, attrs, ctx, userData, isNil);
        if (tag.equals("Connection") && (ret != null))
        {
            connection = (IConnection)ret;
        }
        return ret;
    }

    public IConnection getConnection()
    {
        return connection;
    }

    public boolean hasContent(Object obj)
    {
        // The type test comes first, so the cast below cannot fail, and the base content must also
        // match.
        if (!(obj instanceof ConnectionDirectoryItem) || !super.hasContent(obj))
        {
            return false;
        }
        ConnectionDirectoryItem other = (ConnectionDirectoryItem)obj;
        return CloneUtil.hasContent(connection, other.connection);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        super.readElement(tag, value, attrs, userData);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        super.saveContents(writer, ctx);
        // Written after the base contents, so the connection element follows the inherited ones.
        writer.writeObjectElement((IXMLSerializable)connection, "Connection", ctx);
    }

    public void setConnection(IConnection connection)
    {
        this.connection = connection;
    }
}
