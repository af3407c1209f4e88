package com.dranetor.sdk.occa.report.data;

/**
 * A parameter value that is a range between a begin and an end value.
 */
public interface IParameterFieldRangeValue extends IValue
{
    Object getBeginValue();

    void setBeginValue(Object value);

    Object getEndValue();

    void setEndValue(Object value);

    RangeValueBoundType getLowerBoundType();

    RangeValueBoundType getUpperBoundType();
}
