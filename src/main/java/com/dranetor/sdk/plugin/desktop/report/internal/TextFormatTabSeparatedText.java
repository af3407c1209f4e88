package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatTabSeparatedText;

/**
 * This class implements ITextFormatTabSeparatedText interface and provides the formatting options 
 * for the tab-separated text report format.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
public class TextFormatTabSeparatedText extends TextFormatBase implements ITextFormatTabSeparatedText
{
    /**
     * Returned for format 10. It is separate from TextFormatTabSeparated, which comes from format
     * 7 stored as 8.
     */
    TextFormatTabSeparatedText(PropertyBag pb)
    {
        super(pb);
    }
}
