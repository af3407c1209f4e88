package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.Locale;

/**
 * Factory for creation of a report source.
 * 
 * @see com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory
 */
public interface IReportSourceFactory
{
    /**
     * Opens a report source specified by a string identifier.
     * 
     * @param fileName Identifier of the report.
     * @param locale Locale to be used by the report source.
     * @return An instance of data provider.
     * @throws SDKException If a report source instance cannot be created.
     */
    public IReportSource openReportSource(String fileName, Locale locale) throws SDKException;

    /**
     * Opens a report source based on the enterprise object.
     * 
     * @param reportObject Enterprise object of the report.
     * @param locale Locale to be used by the report source.
     * @return An instance of data provider.
     * @throws SDKException If a report source instance cannot be created.
     */
    public IReportSource openReportSource(IInfoObject reportObject, Locale locale) throws SDKException;

    /**
     * Opens a report source based on the object id.
     * 
     * @param reportId Object id of the report.
     * @param locale Locale to be used by the report source.
     * @return An instance of data provider.
     * @throws SDKException If a report source instance cannot be created.
     */
    public IReportSource openReportSource(int reportId, Locale locale) throws SDKException;
}
