package com.dranetor.sdk.occa.report.data;

/**
 * Base of the filter items: FilterController copies one item onto another through it. This base holds
 * no state of its own.
 */
public abstract class FilterItem implements IFilterItem
{
    public void copyTo(Object target, boolean deep)
    {
        if (!(target instanceof FilterItem))
        {
            throw new ClassCastException();
        }
    }
}
