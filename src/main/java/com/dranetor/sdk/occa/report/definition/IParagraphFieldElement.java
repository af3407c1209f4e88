package com.dranetor.sdk.occa.report.definition;

/**
 * A field value inside a paragraph.
 */
public interface IParagraphFieldElement extends IParagraphElement
{
	public String getDataSource();
}
