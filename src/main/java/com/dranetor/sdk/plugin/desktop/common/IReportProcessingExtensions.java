package com.dranetor.sdk.plugin.desktop.common;

/**
 * The processing extensions that secure a report.
 */
public interface IReportProcessingExtensions
{
}
