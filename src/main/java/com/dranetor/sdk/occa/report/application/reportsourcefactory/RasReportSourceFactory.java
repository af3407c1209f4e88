package com.dranetor.sdk.occa.report.application.reportsourcefactory;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;

import java.util.Locale;

/**
 * Creates report sources and {@link ReportClientDocument} objects by opening
 * the given report object in a {@link ReportClientDocument}.
 */
public class RasReportSourceFactory  implements IReportSourceFactory2,IReportClientDocumentFactory
{

    // Open mode is 0 when readOnly is set, 65536 otherwise.
    private ReportClientDocument openDocument(Object reportObject, Locale locale, boolean readOnly)  throws ReportSDKException
    {
        // A new document is made on every call; nothing is cached or shared between calls.
        ReportClientDocument document = new ReportClientDocument();
        document.setLocale(locale);
        document.open(reportObject,readOnly?0:65536);
        return document;
    }

     /**
     * Creates a {@link ReportClientDocument} object from the given report object and locale.
     * @param reportObject the report to open
     * @param locale the locale set on the document
     * @return ReportClientDocument
     * @throws ReportSDKException if there is any problem while creating the ReportClientDocument.
     */
    public ReportClientDocument createReportClientDocument(Object reportObject, Locale locale) throws ReportSDKException
    {
        // Documents handed to callers open read-only, which is open mode 0.
        return openDocument(reportObject,locale,true);
    }

    /**
     * Creates a report source from the given report object and locale.
     * The document used to obtain the report source is closed before returning.
     * @param reportObject the report to open
     * @param locale the locale set on the document
     * @return    the {@link IReportSource} of the opened document, or null.
     * @throws ReportSDKException if there is any problem while creating the IReportSource.
     */
    public Object createReportSource(Object reportObject, Locale locale) throws ReportSDKException
    {
        // Opened with readOnly false, so mode 65536, unlike createReportClientDocument.
        ReportClientDocument document = openDocument(reportObject,locale,false);
        if(document!=null)
        {
            IReportSource reportSource = document.getReportSource();
            // The report source is read before close, and only the source is returned, so each
            // call opens and closes its own document.
            document.close();
            return reportSource;
        }
        return null;
    }
}
