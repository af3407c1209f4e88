package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Source of a search result: the rowset request, its request type (options) and the rows fetched
 * so far, which the rowset controller extends batch by batch.
 */
class RowsetSource
{
    private RowsetController controller;
    private RowsetRequest request;
    private int requestType;
    private IRowset rowset;

    RowsetSource(RowsetController controller)
    {
        this.controller = controller;
    }

    RowsetRequest getRequest()
    {
        return request;
    }

    void setRequest(RowsetRequest request)
    {
        this.request = request;
    }

    int getRequestType()
    {
        return requestType;
    }

    void setOptions(int options)
    {
        requestType = options;
    }

    IRowset getRowset()
    {
        return rowset;
    }

    void setRowset(IRowset rowset)
    {
        this.rowset = rowset;
    }

    /** Fetches the next batch; true when more records may follow. */
    boolean fetchNextBatch() throws ReportSDKException
    {
        return controller.acceptSearchResult(this);
    }

    SearchResultCursor createCursor()
    {
        return new SearchResultCursor(this);
    }
}
