package com.dranetor.sdk.occa.report.data;

/**
 * A value of a field, parameter or filter.
 */
public interface IValue
{
}
