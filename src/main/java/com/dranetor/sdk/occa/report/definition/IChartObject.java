package com.dranetor.sdk.occa.report.definition;

/**
 * A chart, placed in a report header/footer or group header/footer area.
 */
public interface IChartObject extends IReportObject
{
	public IChartDefinition getChartDefinition();

	public int getChartGroupIndex();

	public AreaSectionKind getChartReportArea();

	public IChartStyle getChartStyle();
}
