package com.dranetor.celib.properties;

import com.dranetor.celib.stringhandler.StringHandler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered map from property id (an Integer of PropertyIDs) to Property; a value that is itself a
 * PropertyBag makes the property a container.
 */
public class PropertyBag extends LinkedHashMap
{
    public Property addItem(Object id, Object value, int flags)
    {
        Property p = new Property(id, value, flags);
        put(id, p);
        return p;
    }

    public Property getItem(Object id)
    {
        return (Property)get(id);
    }

    /** Sets the value of an existing property, or adds it. */
    public void setProperty(Object id, Object value)
    {
        Property p = getItem(id);
        if(p == null)
            addItem(id, value, 0);
        else
            p.setValue(value);
    }

    public String getString(Object id)
    {
        Property p = getItem(id);
        return p == null ? null : p.getString();
    }

    /** 0 when there is no such property. */
    public int getInt(Object id)
    {
        Property p = getItem(id);
        return p == null ? 0 : p.getInt();
    }

    /** False when there is no such property. */
    public boolean getBoolean(Object id)
    {
        Property p = getItem(id);
        return p != null && p.getBoolean();
    }

    /** Adds an empty nested bag, to be filled through PropertyArrayHelper. */
    public Property addArray(Object id)
    {
        return addItem(id, new PropertyBag(), 0);
    }

    /** Reads the secret values that the bag holds. */
    public StringHandler getStringHandler()
    {
        return new StringHandler();
    }

    public PropertyBag getPropertyBag(Object id)
    {
        Property p = getItem(id);
        return p == null ? null : p.getPropertyBag();
    }

    public void removeLocal(Object id)
    {
        remove(id);
    }

    /** Deep copy: nested bags are copied too. */
    public PropertyBag copy()
    {
        PropertyBag bag = new PropertyBag();
        for(Iterator it = values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            Object value = p.isContainer() ? p.getPropertyBag().copy() : p.getValue();
            bag.addItem(p.getID(), value, p.getFlags());
        }
        return bag;
    }

    /** Adds the properties that the unpacker reads. */
    public void unpack(IBagUnpacker unpacker)
    {
        unpacker.unpackTo(this);
    }
}
