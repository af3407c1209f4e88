/*
 * Keeps the PropertyBag given to its constructor by reference, not as a copy, so later changes to
 * that bag show through.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;

/**
 * Named values held in a property bag.
 */
public class NameValuePairs implements INameValuePairs
{
    private final PropertyBag m_bag;

    public NameValuePairs(PropertyBag bag)
    {
        m_bag = bag;
    }
}
