package com.dranetor.sdk.occa.report.document;

/**
 * Options handed to the printer bean by PrintOutputController.printReport.
 */
public class PrintReportOptions {
}
