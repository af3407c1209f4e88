package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the PDF export format.
 */
public interface IPDFFormat
{
    boolean isCreateBookmarksFromGroupTree() throws SDKException;

    void setCreateBookmarksFromGroupTree(boolean bCreateBookmarksFromGroupTree);
}
