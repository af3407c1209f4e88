package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The base of an export format's options: they are kept in the bag of the report's format options.
 */
abstract class FormatBase
{
    protected PropertyBag propertyBag;

    /** The value of the option; PropertyNotFound, naming it, when it is not set. */
    protected Object getPropertyValue(Integer id) throws SDKException
    {
        Property p = propertyBag.getItem(id);
        if(p == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.idToName(id));
        return p.getValue();
    }
}
