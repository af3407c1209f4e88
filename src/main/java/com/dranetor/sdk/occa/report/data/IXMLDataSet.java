package com.dranetor.sdk.occa.report.data;

/**
 * A data source given as XML data.
 */
public interface IXMLDataSet
{
}
