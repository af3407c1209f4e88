package com.dranetor.sdk.occa.report.definition;

/**
 * Format of an area.
 */
public interface IAreaFormat
{
	public void setEnableSuppress(boolean suppress);
}
