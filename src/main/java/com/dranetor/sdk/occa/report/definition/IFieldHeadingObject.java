package com.dranetor.sdk.occa.report.definition;

/**
 * A text object heading the field object it names.
 */
public interface IFieldHeadingObject extends ITextObject
{
	public String getFieldObjectName();
}
