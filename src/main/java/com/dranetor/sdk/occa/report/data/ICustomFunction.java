package com.dranetor.sdk.occa.report.data;

/**
 * A custom function of a report.
 */
public interface ICustomFunction
{
    String getName();

    FormulaSyntax getSyntax();
}
