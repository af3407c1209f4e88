package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the Excel export format.
 */
public interface IExcelFormat
{
}
