package com.dranetor.sdk.occa.report.data;

/**
 * A value given as a formula expression.
 */
public interface IExpressionValue extends IValue
{
    String getExpression();
}
