/*
 * Pairs the celib Property with the SDK's IProperty, so that SDKPropertyBag can hand out its items
 * as IProperty.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.properties.IProperty;

/**
 * A property of an SDKPropertyBag.
 */
public class SDKProperty extends Property implements IProperty
{
    public SDKProperty(Object id, Object value, int flags)
    {
        super(id, value, flags);
    }
}
