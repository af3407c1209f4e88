package com.dranetor.sdk.occa.report.data;

/**
 * Group options that group the values by a set of filters.
 */
public interface ISpecifiedGroupOptions extends IGroupOptions
{
    Filters getSpecifiedValueFilters();

    void setSpecifiedValueFilters(Filters filters);

    String getUnspecifiedValuesName();

    void setUnspecifiedValuesName(String name);

    UnspecifiedValuesType getUnspecifiedValuesType();

    void setUnspecifiedValuesType(UnspecifiedValuesType type);
}
