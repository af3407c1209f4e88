package com.dranetor.sdk.occa.report.data;

/**
 * A stored procedure used as a table, with its parameters.
 */
public interface IProcedure extends ITable
{
    Fields getParameters();

    void setParameters(Fields parameters);
}
