package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the XML export format.
 */
public interface IXMLFormat
{
    int getExportSelection() throws SDKException;

    void setExportSelection(int sel) throws SDKException;

    void setSavedExportSelection() throws SDKException;
}
