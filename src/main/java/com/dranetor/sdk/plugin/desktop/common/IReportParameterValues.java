package com.dranetor.sdk.plugin.desktop.common;

/**
 * The values of a report parameter.
 */
public interface IReportParameterValues
{
}
