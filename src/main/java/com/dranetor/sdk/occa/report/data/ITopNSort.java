package com.dranetor.sdk.occa.report.data;

/**
 * A sort that keeps the top or bottom N groups.
 */
public interface ITopNSort extends ISort
{
    int getNIndividualGroups();

    void setNotInTopBottomName(String name);
}
