package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatPlain;

/**
 * This class implements ITextFormatPlain interface and provides the formatting options for 
 * the plain text report format.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
public class TextFormatPlain extends TextFormatBase implements ITextFormatPlain
{
    /**
     * Returned by getFormatInterface for format 5. All options come from TextFormatBase over the
     * bag.
     */
    TextFormatPlain(PropertyBag pb)
    {
        super(pb);
    }
}
