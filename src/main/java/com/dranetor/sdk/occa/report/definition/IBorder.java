/*
 * Declares a getter and a setter for the line style of each side of an object's border: top,
 * bottom, left and right, each read and written on its own.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Line styles of the four sides of an object.
 */
public interface IBorder
{
	public LineStyle getBottomLineStyle();

	public LineStyle getLeftLineStyle();

	public LineStyle getRightLineStyle();

	public LineStyle getTopLineStyle();

	public void setBottomLineStyle(LineStyle lineStyle);

	public void setLeftLineStyle(LineStyle lineStyle);

	public void setRightLineStyle(LineStyle lineStyle);

	public void setTopLineStyle(LineStyle lineStyle);
}
