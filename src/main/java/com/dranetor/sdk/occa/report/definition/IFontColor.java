package com.dranetor.sdk.occa.report.definition;

/**
 * Font settings of a text.
 */
public interface IFontColor
{
	public IFont getIFont();
}
