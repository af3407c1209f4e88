/*
 * Keeps the SDK's bags uniform: addItem stores each item as an SDKProperty, and any plain
 * PropertyBag value is first turned into an SDKPropertyBag by a recursive copy, so nested bags
 * also answer as IProperties. The add and getProperty methods cast items to IProperty, which
 * depends on those items having been created through addItem.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.Iterator;

/**
 * The property bag that the SDK hands out as IProperties; nested bags and copies are
 * SDKPropertyBags too.
 */
public class SDKPropertyBag extends PropertyBag implements IProperties
{
    private static SDKPropertyBag of(PropertyBag src)
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        for(Iterator it = src.values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            // Container properties are copied recursively into new SDK bags; other values are
            // passed on as the same objects, not copies.
            bag.addItem(p.getID(), p.isContainer() ? of(p.getPropertyBag()) : p.getValue(), p.getFlags());
        }
        return bag;
    }

    public Property addItem(Object id, Object value, int flags)
    {
        // A value that is already an SDKPropertyBag is stored as it is, without a copy.
        if(value instanceof PropertyBag && !(value instanceof SDKPropertyBag))
            value = of((PropertyBag)value);
        Property p = new SDKProperty(id, value, flags);
        // put replaces any item that already has this id.
        put(id, p);
        return p;
    }

    public PropertyBag copy()
    {
        // The copy is deep over nested bags but shares the leaf values.
        return of(this);
    }

    public IProperty add(Object id, Object value, int flags)
    {
        return (IProperty)addItem(id, value, flags);
    }

    /** Adds the properties that the unpacker reads. */
    public void merge(IBagUnpacker unpacker)
    {
        unpack(unpacker);
    }

    public IProperty getProperty(Object id)
    {
        return (IProperty)getItem(id);
    }
}
