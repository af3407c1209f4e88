package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatPaginated;

/**
 * This class implements ITextFormatPaginated interface and provides the formatting options 
 * for the paginated text report format.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class TextFormatPaginated extends TextFormatBase implements ITextFormatPaginated
{
    /**
     * Returned by getFormatInterface for format 6. All options come from TextFormatBase over the
     * bag.
     */
    TextFormatPaginated(PropertyBag pb)
    {
        super(pb);
    }
}
