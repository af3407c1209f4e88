package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The base of the text export formats' options.
 */
abstract class TextFormatBase extends FormatBase
{
    TextFormatBase(PropertyBag pb)
    {
        propertyBag = pb;
    }

    /** The text between two fields of a record. */
    public void setSeparator(String separator)
    {
        propertyBag.setProperty(PropertyIDs.SI_SEPARATOR, separator);
    }

    public String getSeparator()
    {
        return propertyBag.getString(PropertyIDs.SI_SEPARATOR);
    }
}
