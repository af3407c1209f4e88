package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ResultHandler;

/**
 * Binds a controller to the client document it works for and to the handler of the agent's results.
 */
class ClientDocHolder
{
    Object controller = null;
    private ReportClientDocument document = null;
    private ResultHandler resultHandler = null;

    void attach(ReportClientDocument document)
    {
        this.document = document;
    }

    /** Detaches only the document it holds. */
    void detach(ReportClientDocument document)
    {
        if (this.document == document)
            this.document = null;
    }

    void setResultHandler(ResultHandler resultHandler)
    {
        this.resultHandler = resultHandler;
    }

    void removeResultHandler(ResultHandler resultHandler)
    {
        if (this.resultHandler == resultHandler)
            this.resultHandler = null;
    }
}
