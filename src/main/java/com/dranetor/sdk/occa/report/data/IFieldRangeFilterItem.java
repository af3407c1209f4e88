package com.dranetor.sdk.occa.report.data;

/**
 * A filter item that compares a field with values.
 */
public interface IFieldRangeFilterItem extends IFilterItem
{
    SelectionOperation getOperation();

    IField getRangeField();

    void setRangeField(IField field);

    Values getValues();
}
