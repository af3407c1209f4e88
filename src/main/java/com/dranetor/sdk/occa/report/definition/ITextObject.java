package com.dranetor.sdk.occa.report.definition;

/**
 * A report object holding formatted text.
 */
public interface ITextObject extends IReportObject
{
	public int getMaxNumberOfLines();

	public Paragraphs getParagraphs();

	public String getText();
}
