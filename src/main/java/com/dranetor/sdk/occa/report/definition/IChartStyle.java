package com.dranetor.sdk.occa.report.definition;

/**
 * Style of a chart: its type and its text options.
 */
public interface IChartStyle
{
	public IChartTextOptions getTextOptions();

	public ChartStyleType getType();

	public void setTextOptions(IChartTextOptions textOptions);

	public void setType(ChartStyleType type);
}
