package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ISpecialField;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.EventObject;

/**
 * <p>
 * The SearchController centralizes search records auxiliary functions. It
 * creates cursors over search results and returns the alerts that were
 * triggered during record searching.
 * </p>
 * 
 */
public class SearchController extends ReportController {

    /**
     * The RowsetController.
     */
    private RowsetController rowsetController = null;

    /**
     * Constructor.
     */
    SearchController() {
        super();
    }

    /**
     * Creates a SearchResultCursor object for the given parameters. The cursor
     * object can then be used to navigate through the search results.
     * 
     * @exclude
     */
    public SearchResultCursor createCursor(IGroupPath groupPath, IRowsetMetaData metaData, IFilter filter, boolean treatFirstOccurrencesAsGroups) throws ReportSDKException {
        // The controller must be ready before the metadata is read or the rowset controller is
        // used.
        checkState();

        if (metaData == null) {
            throw new IllegalArgumentException();
        }

        // Add Special fields for the search
        Fields fields = metaData.getDataFields();
        // Two special fields are appended to the requested data fields, the record group path
        // first and the record key second, so both are part of the field list sent with the
        // search.
        ISpecialField sp = new SpecialField();
        sp.setSpecialType(SpecialFieldType.recordGroupPath);
        fields.add(sp);

        sp = new SpecialField();
        sp.setSpecialType(SpecialFieldType.recordKey);
        fields.add(sp);

        // A null group path becomes an empty GroupPath, so the search is never created with a null
        // path.
        if (groupPath == null) {
            groupPath = new GroupPath();
        }

        // The rowset controller must have been set through setRowsetController before this call,
        // or this line throws NullPointerException. The batch size also comes from it.
        SearchResultCursor cursor = this.rowsetController.createSearchResult(groupPath, filter, fields, this.rowsetController
                .getRowsetBatchSize(), treatFirstOccurrencesAsGroups).createCursor();
        cursor.getRowset();

        return cursor;
    }

    /**
     * Controller events are ignored here.
     */
    void onEvent(ControllerEventKind _eventKind, EventObject _eventObj) throws ReportSDKException {
    }

    /**
     * Gets a list of all alerts that were triggered during record searching.
     * 
     * @return Alerts object containing the list of alerts, or null if there is
     *         no result.
     * @throws ReportSDKException
     *             if the request fails
     */
    public Alerts getTriggeredAlerts() throws ReportSDKException {
        checkState();
        // A null result object means there is no result and yields null. Any other result is cast
        // to Alerts, so a result of another type throws ClassCastException.
        ResultInfo info = sendRequest(273, 0, null); 
        IXMLSerializable s = info.getResultObj();
        if (s == null) {
            return null;
        }
        return (Alerts) s;
    }

    /**
     * @param controller
     *            the RowsetController used to create the search results
     */
    void setRowsetController(RowsetController controller) {
        // This must be called before createCursor.
        rowsetController = controller;
    }

}
