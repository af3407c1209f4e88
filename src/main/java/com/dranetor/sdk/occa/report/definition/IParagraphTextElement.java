package com.dranetor.sdk.occa.report.definition;

/**
 * A text run of a paragraph.
 */
public interface IParagraphTextElement extends IParagraphElement
{
	public String getText();

	public void setText(String text);
}
