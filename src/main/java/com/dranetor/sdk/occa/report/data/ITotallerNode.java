package com.dranetor.sdk.occa.report.data;

/**
 * A node of the group tree: a group, its records and its child groups.
 */
public interface ITotallerNode
{
    String getName();

    void setName(String name);

    int getFirstRecordKey();

    void setFirstRecordKey(int key);

    int getRecordCount();

    void setRecordCount(int count);

    TotallerNodeOptions getOptions();

    void setOptions(TotallerNodeOptions options);

    TotallerNodes getChildren();

    void setChildren(TotallerNodes children);

    IGroupPath getGroupPath();
}
