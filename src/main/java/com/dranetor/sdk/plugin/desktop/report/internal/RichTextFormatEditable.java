package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IRichTextFormatEditable;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class implements IRichTextFormatEditable interface and provides the formatting 
 * options for the rich text format (RTF) with editable cell report format.
 * The options are kept in the given property bag.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
public class RichTextFormatEditable extends FormatBase implements IRichTextFormatEditable
{
    /**
     * Assigns the bag inherited from FormatBase. The bag is shared with the creating
     * ReportFormatOptions.
     */
    RichTextFormatEditable(PropertyBag pb)
    {
        super();
        propertyBag = pb;
    }

    /**
     * Gets a value indicating whether to add a page break after each report page when 
     * exporting to the rich text format with editable cell option.
     *
     * @return a Boolean specifying whether page breaks are added to each page.
     */
    public boolean isPageBreakAfterEachReportPage() throws SDKException
    {
        // Read with the bag's getBoolean rather than FormatBase's getPropertyValue, so the typed
        // accessor converts the value.
        return propertyBag.getBoolean(PropertyIDs.SI_PAGEBREAK_AFTER_EACH_REPORTPAGE);
    }

    /**
     * Sets a value indicating whether to add a page break after each report page when 
     * exporting to the rich text format with editable cell option.
     *
     * @param bPageBreakAfterEachReportPage Boolean specifying whether page breaks are added to each page.
     */
    public void setPageBreakAfterEachReportPage(boolean bPageBreakAfterEachReportPage)
    {
        // Stored with setProperty of a boolean, unlike the addItem and Boolean objects used by the
        // Excel and PDF classes. Keep reads paired with getBoolean.
        propertyBag.setProperty(PropertyIDs.SI_PAGEBREAK_AFTER_EACH_REPORTPAGE,
            bPageBreakAfterEachReportPage);
    }
}
