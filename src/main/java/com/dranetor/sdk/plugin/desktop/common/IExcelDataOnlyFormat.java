package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the Excel (data only) export format.
 */
public interface IExcelDataOnlyFormat
{
}
