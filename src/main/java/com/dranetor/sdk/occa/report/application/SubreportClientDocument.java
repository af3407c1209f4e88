package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Client document of one subreport. It shares the parent's report application session and holds
 * the subreport document that the server sent for it.
 */
class SubreportClientDocument extends ReportClientDocument implements ISubreportClientDocument, EmbeddedOwner
{
    private ReportClientDocument parentDocument = null;

    SubreportClientDocument(IEnterprisePlugin enterprisePlugin)
    {
        super(enterprisePlugin);
    }

    void setParentDocument(ReportClientDocument parent)
    {
        parentDocument = parent;
    }

    /** Connects through the parent's session and installs the given document; flag true sets it open. */
    void openSubreport(IReportDocument document, boolean open) throws ReportSDKException
    {
        setReportAppSession(parentDocument.getReportAppSession());
        getDocumentObjectState().starting();
        connectServerAgent();
        // Its requests name the subreport's own document on the server, by its remote ID.
        getRemoteAgent().setCookie(document.getRemoteID());
        setReportDocument(document);
        if (open)
            getDocumentObjectState().started();
    }

    /** Drops the locally cached rows, so the next read fetches them again. */
    void flushCache()
    {
        getRowsetControllerInternal().resetCache();
    }
}
