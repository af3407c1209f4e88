package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;

/**
 * Tells whether a data source names a special field (page number, print date, ...).
 */
public final class SpecialVarHelper
{
    private SpecialVarHelper()
    {
    }

    /**
     * True when the name, with or without braces, is the name of a special field, ignoring case.
     */
    public static boolean isSpecialVarField(String name)
    {
        if (name == null)
        {
            return false;
        }
        String text = name.trim();
        if (text.startsWith("{") && text.endsWith("}"))
        {
            text = text.substring(1, text.length() - 1).trim();
        }
        SpecialField field = new SpecialField();
        for (int i = SpecialFieldType._recordKey; i <= SpecialFieldType._recordGroupNamePath; i++)
        {
            field.setSpecialType(SpecialFieldType.from_int(i));
            if (text.equalsIgnoreCase(field.getName()))
            {
                return true;
            }
        }
        return false;
    }
}
