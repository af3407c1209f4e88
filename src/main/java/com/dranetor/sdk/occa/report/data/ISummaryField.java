package com.dranetor.sdk.occa.report.data;

/**
 * A summary (sum, count, ...) of a field, over a group or the whole report.
 */
public interface ISummaryField extends IField
{
    IField getSummarizedField();

    void setSummarizedField(IField field);

    IGroup getGroup();

    void setGroup(IGroup group);

    SummaryOperation getOperation();

    void setOperation(SummaryOperation operation);
}
