package com.dranetor.sdk.occa.report.definition;

/**
 * A graphic object showing the picture held in a blob field.
 */
public interface IBlobFieldObject extends IGraphicObject
{
	public String getDataSourceName();

	public void setDataSourceName(String dataSourceName);
}
