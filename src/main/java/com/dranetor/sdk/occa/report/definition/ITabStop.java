package com.dranetor.sdk.occa.report.definition;

/**
 * A tab stop of a paragraph.
 */
public interface ITabStop
{
	public int getXOffset();
}
