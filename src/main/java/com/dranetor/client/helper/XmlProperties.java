package com.dranetor.client.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Attributes for XMLWriter that come out in the order they were set, so that a header writes its
 * xmlns declarations first and then xsi:type and version.
 */
public class XmlProperties extends Properties
{
    private final List order = new ArrayList();

    public synchronized Object put(Object key, Object value)
    {
        if (!containsKey(key))
            order.add(key);
        return super.put(key, value);
    }

    public synchronized Enumeration keys()
    {
        return Collections.enumeration(new ArrayList(order));
    }
}
