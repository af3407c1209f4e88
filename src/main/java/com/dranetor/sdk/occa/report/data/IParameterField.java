/*
 * Declares the settable state of a parameter field on top of IField. This covers which entries a
 * user may make (custom values, multiple values, null, optional prompt) and the current, default
 * and initial value lists. It also covers how default values are shown and sorted, an edit mask,
 * minimum and maximum values, and whether the field takes discrete values or ranges. Name gets a
 * setter here that IField lacks, while length can only be read.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * A parameter field: its values, limits and prompting options.
 */
public interface IParameterField extends IField
{
    void setName(String name);

    int getLength();

    boolean getAllowCustomCurrentValues();

    void setAllowCustomCurrentValues(boolean value);

    boolean getAllowMultiValue();

    void setAllowMultiValue(boolean value);

    boolean getAllowNullValue();

    void setAllowNullValue(boolean value);

    boolean getIsOptionalPrompt();

    void setIsOptionalPrompt(boolean value);

    IField getBrowseField();

    void setBrowseField(IField field);

    Values getCurrentValues();

    void setCurrentValues(Values values);

    Values getDefaultValues();

    void setDefaultValues(Values values);

    Values getInitialValues();

    void setInitialValues(Values values);

    ParameterDefaultValueDisplayType getDefaultValueDisplayType();

    void setDefaultValueDisplayType(ParameterDefaultValueDisplayType type);

    ParameterSortMethod getDefaultValueSortMethod();

    void setDefaultValueSortMethod(ParameterSortMethod method);

    ParameterSortOrder getDefaultValueSortOrder();

    void setDefaultValueSortOrder(ParameterSortOrder order);

    String getEditMask();

    void setEditMask(String mask);

    /**
     * Minimum and maximum are typed as discrete values, so each limit is a single value rather
     * than a range.
     */
    IParameterFieldDiscreteValue getMaximumValue();

    void setMaximumValue(IParameterFieldDiscreteValue value);

    IParameterFieldDiscreteValue getMinimumValue();

    void setMinimumValue(IParameterFieldDiscreteValue value);

    ParameterFieldType getParameterType();

    void setParameterType(ParameterFieldType type);

    String getReportName();

    void setReportName(String name);

    ParameterValueRangeKind getValueRangeKind();

    void setValueRangeKind(ParameterValueRangeKind kind);
}
