package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import java.util.Locale;

/**
 * A report object showing the value of a field; getDataSource is the data source name.
 */
public interface IFieldObject extends IReportObject
{
	public String getDataSource();

	public String getDataSourceName();

	public IFieldFormat getFieldFormat();

	public FieldValueType getFieldValueType();

	public void setDataSource(String dataSource);

	public void setDataSourceName(String dataSourceName);

	public void setFieldValueType(FieldValueType fieldValueType, Locale locale);
}
