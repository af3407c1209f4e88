package com.dranetor.sdk.plugin.desktop.common;

/**
 * The printer settings of a report.
 */
public interface IReportPrinterOptions
{
}
