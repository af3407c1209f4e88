package com.dranetor.sdk.occa.report.data;

/**
 * An item of a connection directory tree, whose children are fetched on demand.
 */
public interface IDirectoryItem
{
    void copyTo(Object target, boolean deep);

    DirectoryItems getChildren();

    void setChildren(DirectoryItems children);

    boolean getChildrenFetched();

    void setChildrenFetched(boolean fetched);

    boolean getIsLeaf();
}
