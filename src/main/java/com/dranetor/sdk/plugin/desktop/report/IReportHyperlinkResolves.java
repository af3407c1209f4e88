package com.dranetor.sdk.plugin.desktop.report;

/**
 * How a report's hyperlinks to other documents are resolved.
 */
public interface IReportHyperlinkResolves
{
}
