package com.dranetor.sdk.occa.report.data;

/**
 * Path to a group: one value per group level.
 */
public interface IGroupPath
{
    boolean add(Object value);

    Object getValueItem(int index);

    int size();
}
