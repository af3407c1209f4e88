package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilter;

/**
 * Base of the edits of a filter of the data definition; the filter is named by its type.
 */
abstract class FilterAction extends ControllerCommand
{
    void setFilter(FilterType filterType, IFilter filter)
    {
        arguments.putIntValue("FilterType", filterType.value());
    }

    FilterType getFilterType()
    {
        return FilterType.from_int(arguments.getIntValue("FilterType"));
    }

    FilterController getFilterController()
    {
        return dataDef().getFilterController(getFilterType());
    }
}
