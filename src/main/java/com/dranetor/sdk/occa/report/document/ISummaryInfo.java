package com.dranetor.sdk.occa.report.document;

/**
 * Summary information of a report document.
 */
public interface ISummaryInfo {
   String getAuthor();
   String getTitle();
}
