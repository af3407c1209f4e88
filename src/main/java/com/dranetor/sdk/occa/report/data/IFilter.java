package com.dranetor.sdk.occa.report.data;

/**
 * A record or group filter: its items, or a freely edited formula text.
 */
public interface IFilter
{
    String computeText();

    FilterItems getFilterItems();

    String getName();

    void setName(String name);

    void setFreeEditingText(String text);
}
