package com.dranetor.sdk.occa.report.data;

/**
 * A constant value.
 */
public interface IConstantValue extends IValue
{
    Object getValue();
}
