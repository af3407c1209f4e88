package com.dranetor.sdk.plugin.desktop.common;

/**
 * One XML export that a report offers: its name and the extension of its files.
 */
public interface IReportXMLExportItem
{
    String getName();

    String getFileExtension();
}
