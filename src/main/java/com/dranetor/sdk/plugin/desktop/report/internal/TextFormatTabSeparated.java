package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatTabSeparated;

/**
 * This class implements ITextFormatTabSeparated interface and provides the formatting options
 * for the tab-separated report format.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class TextFormatTabSeparated extends TextFormatBase implements ITextFormatTabSeparated
{
    /**
     * Returned for format 8 only when this options object's setFormat was called with 7.
     */
    TextFormatTabSeparated(PropertyBag pb)
    {
        super(pb);
    }
}
