package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request context for finding a text from a page on, in a direction.
 */
public interface IFindTextRequestContext extends IRequestContext {
   int getPageNumber();
   SearchMode getSearchDirection();
   String getText();
}
