package com.dranetor.sdk.occa.report.definition;

/**
 * A line or box; it may end in another section than the one it starts in.
 */
public interface IDrawingObject extends IReportObject
{
	public IBorder getBorder();

	public int getBottom();

	public String getEndSectionName();

	public LineStyle getLineStyle();

	public int getLineThickness();

	public int getRight();

	public void setBottom(int bottom);

	public void setEndSectionName(String endSectionName);

	public void setLineThickness(int lineThickness);
}
