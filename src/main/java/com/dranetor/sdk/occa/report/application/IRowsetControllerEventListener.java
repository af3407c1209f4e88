/*
 * Callbacks for rowset controller changes, covering browse values, cache status, batches, search
 * results and totals; an implementer must supply all seven, each receiving a RowsetEvent.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Receives the changes of the rowset controller.
 */
public interface IRowsetControllerEventListener
{
    void onBrowseValuesChanged(RowsetEvent event);
    void onCacheStatusChanged(RowsetEvent event);
    void onCacheStatusChanging(RowsetEvent event);
    void onRowsetBatchChanged(RowsetEvent event);
    void onRowsetChanged(RowsetEvent event);
    void onSearchResultChanged(RowsetEvent event);
    void onTotallerChanged(RowsetEvent event);
}
