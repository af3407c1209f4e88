package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

import java.util.ArrayList;

/**
 * Request context for the totaller (group tree): the branch to start from, how deep to go and how many nodes to give.
 */
public interface ITotallerRequestContext extends IRequestContext {
   ArrayList getMaxNodeCounts();
   int getNumberLevelsPastRoot();
   IGroupPath getRootGroupPath();
   int getStartingChildNumber();
}
