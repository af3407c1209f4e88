package com.dranetor.sdk.occa.report.definition;

/**
 * A section of an area and the report objects it holds.
 */
public interface ISection
{
	public ISectionFormat getFormat();

	public int getHeight();

	public AreaSectionKind getKind();

	public String getName();

	public ReportObjects getReportObjects();

	public int getWidth();

	public void setHeight(int height);

	public void setKind(AreaSectionKind kind);

	public void setName(String name);

	public void setReportObjects(ReportObjects reportObjects);

	public void setWidth(int width);
}
