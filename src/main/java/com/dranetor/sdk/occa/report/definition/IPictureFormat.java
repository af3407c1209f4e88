/*
 * Crop amounts of a picture, one int per edge, read only.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Cropping of a picture.
 */
public interface IPictureFormat
{
	public int getBottomCropping();

	public int getLeftCropping();

	public int getRightCropping();

	public int getTopCropping();
}
