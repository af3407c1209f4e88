package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLConverter;

/**
 * Converts the usage bit set of a parameter field (bit 8: shown on panel, bit 0x10: editable on
 * panel) to and from its XML text, a decimal number.
 */
public final class ParameterFieldUsage
{
    private ParameterFieldUsage()
    {
    }

    /** Empty or null text gives 0. */
    public static int parseUsage(String text)
    {
        return XMLConverter.getInt(text);
    }

    public static String parseUsage(int usage)
    {
        return XMLConverter.getIntegerString(usage);
    }
}
