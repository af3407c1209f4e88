package com.dranetor.sdk.occa.report.application.reportsourcefactory;

/**
 * Marks a factory that creates report client documents.
 */
public interface IReportClientDocumentFactory
{
}
