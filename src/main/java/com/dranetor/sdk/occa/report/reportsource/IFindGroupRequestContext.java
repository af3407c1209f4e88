package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

/**
 * Request context for finding the page of a group.
 */
public interface IFindGroupRequestContext extends IRequestContext {
   IGroupPath getGroupPath();
}
