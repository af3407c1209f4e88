package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the editable rich text export format.
 */
public interface IRichTextFormatEditable
{
    boolean isPageBreakAfterEachReportPage() throws SDKException;

    void setPageBreakAfterEachReportPage(boolean bPageBreakAfterEachReportPage);
}
