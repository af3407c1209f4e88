/*
 * Gets the "RASReportFactory" service from the CmsFixture session and uses it both as a report
 * application factory and as a report source factory for stored report id 21. The tests check that
 * a changed title survives save and reopen, that page 1 of the report source has bytes, and that
 * id 999 is refused with InvalidObjectID.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.document.SummaryInfo;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.InputStream;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Stored reports opened through the session's report application factory, against the CMS
 * stand-in, whose request service hands each request on to a report application server stand-in.
 */
class ManagedReportsTest
{
    /**
     * A static extension, so every test in the class shares one fixture and takes its session from
     * it.
     */
    @RegisterExtension
    static final CmsFixture CMS = new CmsFixture();

    @Test
    void openStoredReportByIdChangeAndSave() throws Exception
    {
        IReportAppFactory factory = (IReportAppFactory)CMS.session().getService("RASReportFactory");
        // Opens stored report id 21 with a second argument of 0 and the US locale. The first
        // assert expects the title this report has before any change.
        ReportClientDocument doc = factory.openDocument(21, 0, Locale.US);
        assertEquals("Sales by Region", doc.getReportDocument().getSummaryInfo().getTitle());
        SummaryInfo info = new SummaryInfo();
        info.setTitle("Sales by Region, changed");
        doc.modifySummaryInfo(info);
        // Save must come before close, because the second open expects to read the changed title.
        doc.save();
        doc.close();

        ReportClientDocument again = factory.openDocument(21, 0, Locale.US);
        assertEquals("Sales by Region, changed", again.getReportDocument().getSummaryInfo().getTitle());
        again.close();
    }

    /** The first page of a report source. */
    private static class FirstPage extends RequestContext implements IPageRequestContext
    {
        /**
         * Always asks for page 1, whatever the source.
         */
        public int getPageNumber()
        {
            return 1;
        }
    }

    @Test
    void reportSourceOfStoredReportGivesFirstPage() throws Exception
    {
        IReportSourceFactory factory = (IReportSourceFactory)CMS.session().getService("RASReportFactory");
        IReportSource source = factory.openReportSource(21, Locale.US);
        // try-with-resources closes the page stream even when the length assertion fails.
        try(InputStream page = source.getPage(new FirstPage()))
        {
            assertTrue(page.readAllBytes().length > 0);
        }
    }

    @Test
    void unknownIdIsAnInvalidObjectID() throws Exception
    {
        IReportAppFactory factory = (IReportAppFactory)CMS.session().getService("RASReportFactory");
        // Id 999 is one the test expects not to exist, so opening it must throw rather than return
        // a document.
        assertThrows(SDKException.InvalidObjectID.class, () -> factory.openDocument(999, 0, Locale.US));
    }
}
