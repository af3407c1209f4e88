package com.dranetor.sdk.occa.report.definition;

/**
 * A report object of kind olapGrid.
 */
public interface IOlapGridObject
{
}
