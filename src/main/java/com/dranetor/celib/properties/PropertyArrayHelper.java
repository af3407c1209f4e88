package com.dranetor.celib.properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An array kept in a property bag: its items under the ids 1..n, their count under the total id.
 */
public class PropertyArrayHelper
{
    /** The flag of an item that is a nested bag. */
    private static final int CONTAINER = 0x08000000;

    private final PropertyBag m_bag;
    private final Object m_totalID;

    public PropertyArrayHelper(PropertyBag bag, Object totalID)
    {
        m_bag = bag;
        m_totalID = totalID;
    }

    public int size()
    {
        return m_bag.getInt(m_totalID);
    }

    /** The values of the items, in order. */
    public Iterator iterator()
    {
        List values = new ArrayList();
        for(int i = 1; i <= size(); i++)
            values.add(m_bag.getItem(Integer.valueOf(i)).getValue());
        return values.iterator();
    }

    /** Appends the values; with the container flag a null value becomes an empty nested bag. */
    public Property[] addAll(Object[] values, int flags)
    {
        int n = size();
        Property[] added = new Property[values.length];
        for(int i = 0; i < values.length; i++)
        {
            Object value = values[i] == null && (flags & CONTAINER) != 0 ? new PropertyBag() : values[i];
            added[i] = m_bag.addItem(Integer.valueOf(++n), value, flags);
        }
        m_bag.setProperty(m_totalID, Integer.valueOf(n));
        return added;
    }
}
