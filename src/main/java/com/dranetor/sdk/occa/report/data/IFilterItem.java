package com.dranetor.sdk.occa.report.data;

/**
 * An item of a filter.
 */
public interface IFilterItem
{
}
