package com.dranetor.sdk.occa.report.definition;

/**
 * A report object showing a picture, with its original size and cropping.
 */
public interface IGraphicObject extends IReportObject
{
	public int getOriginalHeight();

	public int getOriginalWidth();

	public IPictureFormat getPictureFormat();
}
