package com.dranetor.sdk.occa.report.definition;

/**
 * A box.
 */
public interface IBoxObject extends IDrawingObject
{
}
