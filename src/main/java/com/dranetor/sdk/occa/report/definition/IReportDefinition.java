package com.dranetor.sdk.occa.report.definition;

/**
 * The layout of a report: its areas, in print order, and the report style.
 */
public interface IReportDefinition
{
	public IReportObject findObjectByName(String name);

	public ISection findSectionByName(String name);

	public Areas getAreas();

	public IArea getDetailArea();

	public IArea getGroupFooterArea(int groupIndex);

	public IArea getGroupHeaderArea(int groupIndex);

	public IArea getPageHeaderArea();

	public IArea getReportFooterArea();

	public IArea getReportHeaderArea();

	public ReportStyle getReportStyle();

	public void setReportStyle(ReportStyle reportStyle);
}
