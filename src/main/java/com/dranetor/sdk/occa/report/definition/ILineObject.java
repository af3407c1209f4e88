package com.dranetor.sdk.occa.report.definition;

/**
 * A line.
 */
public interface ILineObject extends IDrawingObject
{
}
