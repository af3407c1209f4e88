package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;

/**
 * Identifies a node of the group tree.
 */
public interface ITotallerNodeID {
   String getGroupName();
   IGroupPath getGroupPath();
}
