package com.dranetor.sdk.occa.report.data;

/**
 * A group on a condition field.
 */
public interface IGroup
{
    IField getConditionField();

    void setConditionField(IField field);

    IGroupOptions getOptions();
}
