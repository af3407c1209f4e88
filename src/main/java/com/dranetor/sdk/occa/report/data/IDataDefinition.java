package com.dranetor.sdk.occa.report.data;

/**
 * What a report computes: result, formula, parameter and summary fields, groups, sorts and filters.
 */
public interface IDataDefinition
{
    Fields getResultFields();

    Fields getFormulaFields();

    Fields getParameterFields();

    Fields getSummaryFields();

    Groups getGroups();

    Sorts getSorts();

    IFilter getRecordFilter();

    IFilter getGroupFilter();

    IFilter getSavedDataFilter();
}
