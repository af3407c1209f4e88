package com.dranetor.sdk.occa.report.reportsource;

/**
 * Request context for one page of the report.
 */
public interface IPageRequestContext extends IRequestContext {
   int getPageNumber();
}
