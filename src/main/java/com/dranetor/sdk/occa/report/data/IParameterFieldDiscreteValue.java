package com.dranetor.sdk.occa.report.data;

/**
 * A single parameter value.
 */
public interface IParameterFieldDiscreteValue extends IValue
{
    Object getValue();

    void setValue(Object value);
}
