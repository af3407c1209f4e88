package com.dranetor.sdk.occa.report.definition;

/**
 * One element of a paragraph.
 */
public interface IParagraphElement
{
	public IFontColor getFontColor();

	public void setFontColor(IFontColor fontColor);
}
