package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.Fields;

/**
 * The fields a chart shows: condition (on change of) fields and data (summarized) fields.
 */
public interface IChartDefinition
{
	public ChartType getChartType();

	public Fields getConditionFields();

	public Fields getDataFields();
}
