package com.dranetor.sdk.occa.report.data;

/**
 * A filter item that is a logical operator or a parenthesis.
 */
public interface IOperatorFilterItem extends IFilterItem
{
    String getOperator();
}
