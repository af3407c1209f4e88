package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;

import java.util.Locale;

/**
 * Factory for creation of a {@link com.dranetor.sdk.occa.report.application.ReportClientDocument}.
 */
public interface IReportAppFactory
{
    /**
     * Creates a new {@link ReportClientDocument}.
     * 
     * @param locale Locale to be used by the report client document.
     * @return A new report client document instance.
     * @throws SDKException If a new report client document cannot be created.
     */
    public ReportClientDocument newDocument(Locale locale) throws SDKException;

    /**
     * Opens a report client document for the given info object.
     * 
     * @param secInfo Info object of a Crystal report.
     * @param openMode Flags that specify how the document should be opened.
     * @param locale Locale to be used by the report client document.
     * @return A report client document instance.
     * @throws SDKException If a report client document cannot be opened.
     */
    public ReportClientDocument openDocument(IInfoObject secInfo, int openMode, Locale locale) throws SDKException;

    /**
     * Opens a report client document for the given object id.
     * 
     * @param objId SI_ID of a Crystal report.
     * @param openMode Flags that specify how the document should be opened.
     * @param locale Locale to be used by the document.
     * @return A report client document instance.
     * @throws SDKException If a report client document cannot be opened.
     */
    public ReportClientDocument openDocument(int objId, int openMode, Locale locale) throws SDKException;
}
