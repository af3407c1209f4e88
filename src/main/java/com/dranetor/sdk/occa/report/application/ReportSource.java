/*
 * Implements a report source that turns viewing, export, drill-down, search and prompting calls
 * into numbered requests sent through the inherited sendRequest, and turns the replies into
 * streams, page numbers, node IDs or property bags. Most public entry points call checkState and
 * then applyReportState. applyReportState pushes the caller's connection infos, selection
 * formulas, parameter values and interactive sorts into the controllers wired in through the
 * package-private setters, so those setters must run before any request that carries state.
 * Viewing requests share one pattern: a group path taken from the totaller node ID or an empty
 * one, the main data definition's parameter fields, and optional subreport context. Prompting
 * methods exchange XML-serialized units and info providers through one reused serializer. Resolved
 * prompting units are kept in a field and passed to later prompting-info calls.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ErrorMessages;
import com.dranetor.proxy.remoteagent.FetchReportPartRequest;
import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.proxy.remoteagent.PageNumberFormat;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.SearchReportRecordRequest;
import com.dranetor.proxy.remoteagent.SearchReportRecordResult;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.StringHelper;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISortInfo;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.report.PromptingInfoProvider;
import com.dranetor.sdk.prompting.report.PromptingInfoProviderFactory;
import com.dranetor.sdk.prompting.report.Util;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;
import java.util.StringTokenizer;

public class ReportSource extends ReportController implements IReportSource, IAdvancedReportSource, IPromptEngine {

    /**
     * Resource keys looked up through SDKResourceManager for the default PromptingException
     * message when startPrompting or processPrompting fails without a usable message of its own.
     */
    private static final String startPromptingFailKey   = "Error_StartPromptingFail";
    private static final String processPromptingFailKey = "Error_ProcessPromptingFail";
    
    /**
     * Controllers injected by the package-private setters below; they start null.
     * applyReportState, refresh, the prompting methods and getReportInfo dereference them, so the
     * matching setter must be called before those methods run.
     */
    private DatabaseController databaseController = null;
    private DataDefController dataDefController = null;
    private RowsetController rowsetController = null;
    /**
     * Set only through setReportOptions and read only by getInitialReportPart; while it is null
     * that method returns null.
     */
    private IReportOptions reportOptions;
    /**
     * Created lazily by getXmlSerializer and reused after that; see that method for the reset
     * step.
     */
    private XMLObjectSerializer xmlSerializer = null;
    /**
     * Accumulates the units built from each resolved prompting result in
     * resolveParamPromptingResult, and both getParamPromptingInfo overloads pass it to
     * Util.applyPreviousPromptingValues. It stays null until the first IPromptingResolveUnits
     * result arrives.
     */
    private IPromptingUnits promptingUnits = null;

    /**
     * Package-private, so instances are made inside this package and then wired with the
     * controller setters and setReportOptions.
     */
    ReportSource () {
    }

    // Parses a number sent as text, keeping only the minus sign and the decimal digits
    private int readIntFromBytes(IByteArray ibyte) {
        // Every byte other than '-' and ASCII '0' to '9' is dropped, so separators or padding in
        // the reply vanish: the bytes of "1,234" become "1234" and parse to 1234, and " -5"
        // becomes -5. If no digit survives, Integer.parseInt receives an empty string and throws
        // NumberFormatException, which is unchecked and not wrapped in ReportSDKException.
        StringBuffer ret = new StringBuffer();
        byte[] bytes = ibyte.getBytes();
        byte b;
        for (int i = 0; i < bytes.length; i++) {
            b = bytes[i];
            if (b == (byte) '-') {
                ret.append('-');
            }
            else if (b >= 0x30 && b <= 0x39) {
                // b - 0x30 is an int, so append adds the digit's decimal value (0 to 9) rather
                // than the raw byte as a character.
                ret.append((b - 0x30));
            }
        }
        // A value outside the int range, such as eleven nines, also makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(ret.toString());
    }

    /**
     * No body, so disposing releases nothing and the controller fields keep their references.
     */
    public void dispose() {
    }

    /**
     * Shared drill step: applies the context's report state, then builds a viewing request from
     * its group path, page number and x/y position plus any subreport context, and sends it under
     * the given request code. A PropertyBag reply becomes a totaller node ID through
     * toTotallerNodeID. A null reply returns null, and any other reply type raises
     * ReportSDKException.
     */
    private ITotallerNodeID fetchDrillTotallerNodeID(IDrillDownRequestContext requestCtx, int requestType) throws ReportSDKException {
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportViewingRequest request = new FetchReportViewingRequest();
        IGroupPath path = null;
        // The group path comes from the totaller node ID when both exist; otherwise an empty
        // GroupPath is sent, so the request carries a path even when the context has no node.
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        // May be null when no data-definition controller is wired or it has no data definition;
        // see getDataParameterFields.
        request.setParameterFields(getDataParameterFields());
        request.setPageN(requestCtx.getPageNumber());
        request.setXOffset(requestCtx.getXPosition());
        request.setYOffset(requestCtx.getYPosition());
        applySubreportContext(requestCtx, request);
        Object result = sendRequest(requestType, request);
        if (result != null) {
            if (result instanceof PropertyBag) {
                return toTotallerNodeID((PropertyBag)result);
            }
            else {
                // Unexpected type for this request
                ReportSDKException.throwReportSDKException(-2147215357, "");
            }
        }
        return null;
    }
    
    /**
     * checkState runs before the shared drill step, which is sent with request code 208.
     */
    public ITotallerNodeID drillGraph(IDrillDownRequestContext requestCtx) throws ReportSDKException {
        checkState();
        return fetchDrillTotallerNodeID(requestCtx, 208);
    }

    /**
     * Drills within report parts. Unlike drillGraph, it builds a FetchReportPartRequest carrying
     * the part IDs, bookmark, paging and click offsets, and sends it under request code 263. The
     * reply is mapped exactly as in fetchDrillTotallerNodeID.
     */
    public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportPartRequest request = createDrillReportPartRequest(requestCtx);
        Object result = sendRequest(263, request);
        if (result != null) {
            if (result instanceof PropertyBag) {
                return toTotallerNodeID((PropertyBag)result);
            }
            else {
                // Unexpected type for this request
                ReportSDKException.throwReportSDKException(-2147215357, "");
            }
        }
        return null;
    }

    /**
     * Copies up to three keys from a reply bag into a new TotallerNodeID: GroupName and
     * GroupNamePath as strings via toString, and GroupPath only when the value is an IGroupPath. A
     * missing key, or a GroupPath value of another type, leaves that property at the new object's
     * default, so an empty bag yields a TotallerNodeID with nothing set.
     */
    private ITotallerNodeID toTotallerNodeID(PropertyBag properties) {
        TotallerNodeID ret = new TotallerNodeID();
        Object value = properties.get("GroupName");
        if (value != null) {
            ret.setGroupName(value.toString());
        }
        value = properties.get("GroupNamePath");
        if (value != null) {
            ret.setGroupNamePath(value.toString());
        }
        value = properties.get("GroupPath");
        if ((value != null) && (value instanceof IGroupPath)) {
            ret.setGroupPath((IGroupPath) value);
        }
        return ret;
    }

    /**
     * Forces setUseDefault(true) on ExportOptions instances before delegating, so exportReport
     * then sends useDefaultExportOptions as true on this public path. Other IExportOptions
     * implementations pass through without that flag. A null exportOptions throws
     * NullPointerException before checkState runs.
     */
    public InputStream export(IExportOptions exportOptions, IRequestContext requestCtx) throws ReportSDKException {
        if (exportOptions == null) { throw new NullPointerException(); }
        if( exportOptions instanceof ExportOptions ) {
            ((ExportOptions)exportOptions).setUseDefault( true );
        }
        return exportReport(exportOptions, requestCtx);
    }

    /**
     * Package-private export step behind export; callers in this package can reach it directly
     * with useDefault left as they set it. The reply must be an IByteArray, whose bytes are
     * returned as an in-memory stream.
     */
    InputStream exportReport(IExportOptions exportOptions, IRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());
        
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        // exportOptions is dereferenced here without a null check, so direct callers must pass a
        // non-null value; only export checks it first.
        request.setExportFormat(exportOptions.getExportFormatType().value());
        IGroupPath path = null;
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        request.setParameterFields(getDataParameterFields());
        applySubreportContext(requestCtx, request);
        Object formatOptions = exportOptions.getFormatOptions();
        // Page ranges are checked only for page-based format options: a negative start or end, or
        // an end below the start, raises the invalid-page-range error. For example, start 3 with
        // end 2 fails, while start 0 with end 0 passes this check.
        if (formatOptions instanceof IPageBasedExportFormatOptions) {
            IPageBasedExportFormatOptions popts = (IPageBasedExportFormatOptions) formatOptions;
            if ((popts.getEndPageNumber() < 0) 
                || (popts.getStartPageNumber() < 0) 
                || (popts.getEndPageNumber() < popts.getStartPageNumber())) {
                ReportSDKException.throwReportSDKException(
                        -2147213264,
                        SDKResourceManager.getString("Error_InvalidPageRange", getProductLocale()));
            }
        }
        // The format options object is sent as given, whatever its type, once any range check has
        // passed.
        request.setExportFormatOptions(formatOptions);
        if( exportOptions  instanceof ExportOptions ) {
            ExportOptions opt = (ExportOptions)exportOptions;
            request.setUseDefaultExportOptions( opt.getUseDefault() );
        }
        Object result = sendRequest(134, request);
        if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray) result).getBytes());
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return null;
    }

    /**
     * Builds the common report-part request and then adds the click offsets from the drill
     * context, which createReportPartRequest does not set.
     */
    private FetchReportPartRequest createDrillReportPartRequest(IDrillReportPartRequestContext requestContext) throws ReportSDKException {
        if (requestContext == null) { throw new NullPointerException(); }
        if (!(requestContext instanceof IDrillReportPartRequestContext)) { throw new ClassCastException(); }
        FetchReportPartRequest request = createReportPartRequest((IReportPartRequestContext)requestContext);
        if (request == null) {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }

        request.setXOffset(requestContext.getXOffset()); 
        request.setYOffset(requestContext.getYOffset());
        return request;
    }

    /**
     * Maps a report-part context onto a FetchReportPartRequest: bookmark, search direction, page
     * number and page size are copied directly, and the part IDs are flattened into one string.
     * With null or empty IDs, neither the data context nor the object names are set.
     */
    FetchReportPartRequest createReportPartRequest(IReportPartRequestContext requestContext) {
        if ( requestContext == null ) {
            throw new NullPointerException();
        }
        else if (!(requestContext instanceof IReportPartRequestContext)) { throw new ClassCastException(); }
        FetchReportPartRequest request = new FetchReportPartRequest();
        request.setBookmarkDataContext(requestContext.getBookmark());
        request.setIsSearchForward(requestContext.getIsSearchForward());
        request.setPageNumber(requestContext.getPageNumber());
        request.setPageSize(requestContext.getPageSize());
        ReportPartIDs ids = requestContext.getReportPartIDs();
        if (ids != null) {
            int noOfIDs = ids.size();
            if (noOfIDs > 0) {
                // Only the first ID's data context is sent. Names are joined with ';' and names
                // after the first are skipped when empty: "A", "", "C" give "A;C". The first name
                // always starts the string, so a first name "" followed by "C" gives ";C".
                final String partSep = ";";
                IReportPartID id = ids.getReportPartID(0);
                request.setDataContext(id.getDataContext());
                String partNames = id.getName();
                for (int i = 1; i < noOfIDs; i++) {
                    id = ids.getReportPartID(i);
                    String idName = id.getName();
                    // idName.length() dereferences the name, so every ID after the first must have
                    // a non-null name.
                    if (idName.length() > 0) {
                        partNames = partNames + partSep;
                        partNames = partNames + idName;
                    }
                }
                request.setObjectNames(partNames);
            }
        }
        return request;
    }

    /**
     * Adds the containing-report context when the request context names a subreport. That context
     * is the containing page number, the containing group path (an empty GroupPath when the node
     * ID or its path is null), the group name ("" without a node ID), the subreport name and the
     * containing x/y offsets. Without a subreport context the request is left unchanged.
     * requestCtx must be non-null, and each caller checks it before getting here.
     */
    private void applySubreportContext(IRequestContext requestCtx, FetchReportViewingRequest request) {
        ISubreportRequestContext subrptCtx = requestCtx.getSubreportRequestContext();
        if (subrptCtx != null) {
            request.setContainingPageN(subrptCtx.getPageNumber());
            IGroupPath path = null;
            ITotallerNodeID nodeID = subrptCtx.getTotallerNodeID();
            if (nodeID != null) {
                path = nodeID.getGroupPath();
            }
            if (path == null) {
                path = new GroupPath();
            }
            request.setContainingGroupPath(path);
            String nodeName = "";
            if (nodeID != null) {
                nodeName = nodeID.getGroupName();
            }
            request.setContainingGroupName(nodeName);
            request.setSubreportName(subrptCtx.getSubreportName());
            request.setContainingXOffset(subrptCtx.getXOffset());
            request.setContainingYOffset(subrptCtx.getYOffset());
        }
    }

    /**
     * Asks for the page holding a group. The context's totaller node sets the starting group path,
     * and getGroupPath() is sent separately as the search path. The page number comes back as
     * numeric text and is parsed by readIntFromBytes; request code 130.
     */
    public int findGroup(IFindGroupRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportViewingRequest request = new FetchReportViewingRequest();
        IGroupPath path = null;
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        request.setParameterFields(getDataParameterFields());
        request.setSearchPath(requestCtx.getGroupPath());
        request.setFetchPageNumberFormat(PageNumberFormat.numeric);
        applySubreportContext(requestCtx, request);
        Object result = sendRequest(130, request);
        if (result instanceof IByteArray) {
            return readIntFromBytes((IByteArray) result);
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return 0; // unreachable statement
    }

    /**
     * Resolves a field to a parameter field. One with a non-empty report name is returned as
     * clone(true) of itself. One with an empty report name is looked up by formula form among the
     * main data definition's parameter fields, matched as formulaName in the preferred viewing
     * locale. param must be an IParameterField or the cast throws ClassCastException, and its
     * report name must be non-null.
     */
    private IParameterField findParameterFieldFor(IField param) {
        IParameterField parameterField = (IParameterField) param;
        String rptName = parameterField.getReportName();
        IParameterField field = null;
        if (rptName.length() > 0) {
            field = (IParameterField) ((IClone) parameterField).clone(true);
        }
        else {
            String formulaName = param.getFormulaForm();
            dataDefController.getParameterFieldController();
            Fields pfFields = dataDefController.getDataDefinition().getParameterFields();
            int ind = pfFields.find(formulaName, FieldDisplayNameType.formulaName, getPreferredViewingLocale());
            field = (IParameterField) pfFields.getField(ind);
        }
        return field;
    }

    /**
     * Searches for text starting at the context's page. The search runs forward only when the
     * direction is SearchMode.forward, and backward for any other mode. The reply is the page
     * number of the match as numeric text, parsed by readIntFromBytes; request code 132.
     */
    public int findText(IFindTextRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportViewingRequest request = new FetchReportViewingRequest();
        IGroupPath path = null;
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        request.setParameterFields(getDataParameterFields());
        request.setPageN(requestCtx.getPageNumber());
        request.setSearchString(requestCtx.getText());
        request.setFetchPageNumberFormat(PageNumberFormat.numeric);
        request.setSearchForward(requestCtx.getSearchDirection() == SearchMode.forward);
        applySubreportContext(requestCtx, request);
        Object result = sendRequest(132, request);
        if (result instanceof IByteArray) {
            return readIntFromBytes((IByteArray) result);
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return 0; // unreachable statement
    }

    /**
     * No body: controller events are ignored by this class.
     */
    void onEvent(ControllerEventKind eventKind, EventObject event) throws ReportSDKException {
    }

    public String getClassFactoryName() {
        return "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory";
    }

    /**
     * Splits the report options' initial part name on ';' into one ReportPartID per token, each
     * given the same initial data context. StringTokenizer skips empty tokens, so "A;;B" yields
     * two IDs, A and B, and ";" alone yields an empty list. Returns null when there are no report
     * options or the name is null or empty.
     */
    public ReportPartIDs getInitialReportPart() throws ReportSDKException {
        checkState();
        ReportPartIDs result = null;
        if (reportOptions != null) {
            String initialPartName = reportOptions.getInitialReportPartName();
            if (initialPartName != null) {
                if (initialPartName.length() > 0) {
                    result = new ReportPartIDs();
                    StringTokenizer tokenizer = new StringTokenizer(initialPartName, ";");
                    while (tokenizer.hasMoreTokens()) {
                        ReportPartID id = new ReportPartID();
                        id.setName(tokenizer.nextToken());
                        id.setDataContext(reportOptions.getInitialDataContext());
                        result.add(id);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The request context is ignored; the result is that of getInitialReportPart, including its
     * checkState call.
     */
    public ReportPartIDs getInitialReportPartEx(IRequestContextBase iRequestContextBase) throws ReportSDKExceptionBase {
        return getInitialReportPart();
    }

    /**
     * Same request shape as findGroup but without a search path. The reply is the last page number
     * as numeric text, parsed by readIntFromBytes; request code 131.
     */
    public int getLastPageNumber(IRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportViewingRequest request = new FetchReportViewingRequest();
        IGroupPath path = null;
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        request.setParameterFields(getDataParameterFields());
        request.setFetchPageNumberFormat(PageNumberFormat.numeric);
        applySubreportContext(requestCtx, request);
        Object result = sendRequest(131, request);
        if (result instanceof IByteArray) {
            return readIntFromBytes((IByteArray) result);
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return 0; // unreachable statement
    }

    /**
     * Fetches one page as a byte stream. The page number and client capability are sent with the
     * usual group path, parameter fields and subreport context under request code 128, and the
     * IByteArray reply is wrapped in a ByteArrayInputStream.
     */
    public InputStream getPage(IPageRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportViewingRequest request = new FetchReportViewingRequest();
        IGroupPath path = null;
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        request.setParameterFields(getDataParameterFields());
        request.setPageN(requestCtx.getPageNumber());
        applySubreportContext(requestCtx, request);
        request.setClientCapability(requestCtx.getClientCapability());
        Object result = sendRequest(128, request);
        if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray) result).getBytes());
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return null;
    }

    /**
     * Returns the main data definition's parameter fields, or null when no DataDefController is
     * wired or it has no data definition; callers send a null result on as it is.
     */
    private Fields getDataParameterFields() {
        Fields result = null;
        if (dataDefController != null) {
            IDataDefinition datadef = dataDefController.getDataDefinition();
            if (datadef != null) {
                result = datadef.getParameterFields();
            }
        }
        return result;
    }

    /**
     * Checks incoming interactive sorts against the data definition; null or empty input is valid.
     * Otherwise the definition must have sorts, at least as many as the sort infos, and every info
     * must be ascending or descending. Each group number must lie in 0 to groupCount-1, or in -1
     * to groupCount-1 when there are more sorts than groups, and no two infos may share one.
     * result turns true only when the loop reaches the last info, so any earlier break leaves
     * false.
     */
    private boolean isValidSortInfos(SortInfos sortInfos) {
        boolean result = false;
        boolean doneNoDirections = false;
        if ((sortInfos == null) || (sortInfos.size() == 0)) { return true; }
        Sorts sortFields = dataDefController.getDataDefinition().getSorts();
        if (sortFields != null) {
            if (sortFields.size() >= sortInfos.size()) {
                int groupCount = dataDefController.getDataDefinition().getGroups().size();
                // Example: 2 groups and 3 sorts give haveDetailSorts true, so group numbers -1, 0
                // and 1 are allowed; with 2 groups and 2 sorts only 0 and 1 are.
                boolean haveDetailSorts = ((sortFields.size() - groupCount) > 0);
    
                // Go through the sort columns
                int count = sortInfos.size();
                for (int i = 0; i < count; i++) {
                    ISortInfo sortInfo = sortInfos.getSortInfo(i);
                    // Only ascending or descending directions are accepted
                    SortDirection testDir = sortInfo.getSortDirection();
                    if ((testDir == SortDirection.ascendingOrder) || (testDir == SortDirection.descendingOrder))
                        testDir = null;
                    else {
                        doneNoDirections = true;
                        break;
                    }
                    int groupNumber = sortInfo.getGroupNumber();
                    // Now need to check group numbering
                    if (haveDetailSorts) {
                        // -1 stands for the details
                        if ((groupNumber < -1) || (groupNumber > groupCount - 1)) {
                            break;
                        }
                    }
                    else {
                        // groupNumber must be within the group count
                        if ((groupNumber < 0) || (groupNumber > groupCount - 1)) {
                            break;
                        }
                    }
                    // check for duplicate columns
                    if (i == count - 1) {
                        result = true;
                        break; // finished
                    }
                    // Duplicates are checked only against later entries. Group numbers [1, 0, 1]
                    // fail while i is 0, and [1, -1] with 2 groups and 3 sorts passes.
                    for (int j = i + 1; j < count; j++) {
                        if (groupNumber == sortInfos.getSortInfo(j).getGroupNumber()) {
                            // The flag that marks a bad direction also marks a duplicate, ending
                            // the outer loop with result still false.
                            doneNoDirections = true;
                            break;
                        }
                    }
                    if (doneNoDirections)
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Validates the sort infos, sends them under request code 400 and, when the reply is a Sorts
     * list, applies it in place to the data definition's Sorts. Each incoming sort i is matched
     * with findSortIndex(i, field). If it is not found, the field must be a summary field or
     * ReportSDKException is thrown, and sort i takes the new direction and field. If it is found
     * at i with another direction, only the direction changes. If it is found elsewhere, it is
     * moved to i. The first two cases return at once, so later incoming sorts are not visited.
     */
    private void applyInteractiveSorts(SortInfos sortInfos) throws ReportSDKException {
        if ((sortInfos == null) || (sortInfos.size() == 0)) { return; }
        // Validate the incoming SortInfos
        if (!isValidSortInfos(sortInfos)) {
            ReportSDKException.throwReportSDKException(
                -2147213300,
                SDKResourceManager.getString("Error_InvalidInteractiveSort", getProductLocale()));
        }
        Object result = sendRequest(400, sortInfos);
        if (result instanceof Sorts) {
            Sorts incomingSorts = (Sorts) result;
            Sorts originalSorts = dataDefController.getDataDefinition().getSorts();
            int count = incomingSorts.size();
            for (int i = 0; i < count; i++) {
                ISort incomingSort = incomingSorts.getSort(i);
                IField sortField = incomingSort.getSortField();
                SortDirection sortDirection = incomingSort.getDirection();
                int foundIndex = dataDefController.getSortController().findSortIndex(
                        i,
                        sortField);
                if (foundIndex == -1) {
                    // Check for summary fields
                    if (!(sortField instanceof ISummaryField)) {
                        throw new ReportSDKException(-2147213309, null);
                    }
                    ISort originalSort = originalSorts.getSort(i);
                    // Apply the direction to the existing sort in this position
                    originalSort.setDirection(sortDirection);
                    // Prefer the data definition's own version of the field when there is one
                    IField dbField = dataDefController.findFieldByFormulaForm(sortField.getFormulaForm());
                    if (dbField != null) {
                        originalSort.setSortField(dbField);
                    }
                    else {
                        originalSort.setSortField(sortField);
                    }
                    return;
                }
                else {
                    ISort originalSort = originalSorts.getSort(foundIndex);
                    if (foundIndex == i) {
                        if (originalSort.getDirection() != sortDirection) {
                            originalSort.setDirection(sortDirection);
                            return;
                        }
                    }
                    else {
                        // Move the sort to its new position
                        originalSorts.remove(foundIndex);
                        originalSort.setDirection(sortDirection);
                        // remove shifts later entries left before add inserts at i. Moving index 3
                        // to position 1 in [a, b, c, d] gives [a, d, b, c].
                        originalSorts.add(i, originalSort);
                    }
                }                
            }
        }
    }

    /**
     * Applies the request's report state when a request is given, then asks the database
     * controller for connection infos matching the prompting bag and returns clone(true) of them.
     * Unlike getPromptParameterFields, a ReportSDKParameterFieldException from applying the state
     * propagates here. No checkState call is made.
     */
    public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo promptingRequestInfo)
            throws ReportSDKException {
        if (promptingRequestInfo != null) {
            applyReportState(promptingRequestInfo.getReportStateInfo());
        }
        PropertyBag bag = buildPromptingBag(promptingRequestInfo);
        return (ConnectionInfos) databaseController.getConnectionInfos(bag).clone(true);
    }

    /**
     * Applies the report state but swallows ReportSDKParameterFieldException, so bad parameter
     * values in the state do not stop the prompt fields from being returned; other
     * ReportSDKExceptions still propagate. The result is the parameter field controller's fields
     * for the prompting bag, passed through clone(true).
     */
    public Fields getPromptParameterFields(IPromptingRequestInfo promptingRequestInfo) throws ReportSDKException {
        try {
            if (promptingRequestInfo != null) {
                applyReportState(promptingRequestInfo.getReportStateInfo());
            }
        } catch (ReportSDKParameterFieldException rptEx) {
            // ignore
        }

        PropertyBag bag = buildPromptingBag(promptingRequestInfo);
        return (Fields) dataDefController.getParameterFieldController().getParameterFields(bag).clone(true);
    }

    /**
     * Request code 402 carries no model. A null reply gives null, and any other reply that is not
     * SortInfos throws ClassCastException rather than ReportSDKException.
     */
    private SortInfos fetchInteractiveSortInfos() throws ReportSDKException {
        checkState();
        Object result = sendRequest(402, null);
        SortInfos ret;
        if (result == null)
            ret = null;
        else {
            ret = (SortInfos) result;
        }
        return ret;
    }

    /**
     * Turns prompting options into the bag the controllers read: All as a Boolean (default false),
     * IncludeOndemandSubreport as a Boolean (default true) and ReportName as a string. With null
     * info the bag is All=false, IncludeOndemandSubreport=true, ReportName="".
     */
    PropertyBag buildPromptingBag(IPromptingRequestInfo promptingRequestInfo) {
        PropertyBag bag = new PropertyBag();
        boolean includeOndemandSubreport = true;
        boolean all = false;
        String reportName = null;
        if (promptingRequestInfo != null) {
            all = promptingRequestInfo.getAll();
            includeOndemandSubreport = promptingRequestInfo.getIncludeOndemandSubreport();
            reportName = promptingRequestInfo.getReportName();
        }
        if (reportName == null) {
            reportName = "";
        }
        bag.put("All", all ? Boolean.TRUE : Boolean.FALSE);
        bag.put("IncludeOndemandSubreport", includeOndemandSubreport ? Boolean.TRUE : Boolean.FALSE);
        bag.put("ReportName", reportName);
        return bag;
    }

    /**
     * Builds report info without using requestCtxBase. A prompting request covering all reports,
     * including on-demand subreports, fetches the connection infos and parameter fields. The
     * record filter text and the interactive sorts complete the state. A separate request with
     * code 267 supplies the page width and height.
     */
    public ReportInfo getReportInfo(IRequestContextBase requestCtxBase) throws ReportSDKException {
        IReportStateInfo rptState = new ReportStateInfo();
        ReportInfo rptInfo = new ReportInfo();

        /* Get ReportStateInfo */
        IPromptingRequestInfo promptInfo = new PromptingRequestInfo();
        promptInfo.setAll(true);
        promptInfo.setIncludeOndemandSubreport(true);
        promptInfo.setReportName("");
        
        ConnectionInfos connInfos = getPromptDatabaseLogOnInfos(promptInfo);
        Fields fields = getPromptParameterFields(promptInfo);

        // DatabaseLogOnInfos
        rptState.setDatabaseLogOnInfos(connInfos);

        // ParameterFields
        rptState.setParameterFields(fields);

        // SelectionFormula
        rptState.setSelectionFormula(dataDefController.getDataDefinition().getRecordFilter().computeText());

        // InteractiveSortInfos
        rptState.setInteractiveSortInfos(fetchInteractiveSortInfos());

        rptInfo.setReportStateInfo(rptState);

        /* Get PageInfo */
        Object result = sendRequest(267, null);
        if (result instanceof PropertyBag) {
            PropertyBag bag = (PropertyBag) result;
            // The reply bag must hold Integer values under PageWidth and PageHeight; a missing key
            // makes intValue throw NullPointerException, and another type throws
            // ClassCastException.
            int w = ((Integer) bag.get("PageWidth")).intValue();
            int h = ((Integer) bag.get("PageHeight")).intValue();
            rptInfo.setPageWidth(w);
            rptInfo.setPageHeight(h);
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }

        return rptInfo;
    }

    /**
     * Fetches report parts as a stream. The request from createReportPartRequest gains the client
     * capability and goes out under request code 262, and the IByteArray reply becomes a
     * ByteArrayInputStream.
     */
    public InputStream getReportParts(IReportPartRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());

        FetchReportPartRequest request = createReportPartRequest(requestCtx);
        request.setClientCapability(requestCtx.getClientCapability());
        Object result = sendRequest(262, request);
        if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray) result).getBytes());
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return null;
    }

    /**
     * Fetches a totaller view as bytes. The node ID's group path sets the position and
     * getRootGroupPath() the branch. The max node counts, levels past root and starting child
     * number bound the part returned. Request code 129; the IByteArray reply is wrapped in a
     * stream.
     */
    public InputStream getTotaller(ITotallerRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());
        
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        // group path
        IGroupPath path = null;
        ITotallerNodeID nodeID = requestCtx.getTotallerNodeID();
        if (nodeID != null) {
            path = nodeID.getGroupPath();
        }
        if (path == null) {
            path = new GroupPath();
        }
        request.setGroupPath(path);
        // parameters
        request.setParameterFields(getDataParameterFields());
        // totaller branch
        request.setTotallerBranch(requestCtx.getRootGroupPath());

        // number of MaxNodes
        ArrayList counts = requestCtx.getMaxNodeCounts();
        // Max node counts are copied in list order into a GroupPath, and only when the list is
        // non-empty, so counts [5, 10] become a path of 5 then 10. Each element must be a Number
        // or the cast throws ClassCastException.
        IGroupPath maxNodes = null;
        if( counts != null && counts.size() > 0 ) {
            maxNodes = new GroupPath();
            for( int i=0, s=counts.size(); i<s; i++ ) {
                maxNodes.add( (Number)counts.get(i) );
            }
            request.setMaxNodes( maxNodes );
        }

        // number of levels past root
        request.setNumberOfLevelPastRoot(requestCtx.getNumberLevelsPastRoot());
        // starting child number
        request.setStartChildNumber(requestCtx.getStartingChildNumber());
        // subreport context
        applySubreportContext(requestCtx, request);
                
        Object result = sendRequest(129, request);
        if (result instanceof IByteArray) {
            return new ByteArrayInputStream(((IByteArray) result).getBytes());
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return null;
    }

    /**
     * Unlike the other viewing calls, a null context is allowed and only skips applying state.
     * Request code 273 carries no model. A null reply gives null, and any other reply that is not
     * Alerts throws ClassCastException.
     */
    public Alerts getTriggeredAlerts(IRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx != null) {
            applyReportState(requestCtx.getReportStateInfo());
        }
        Object result = sendRequest(273, null);
        if (result == null) {
            return null;
        }
        return (Alerts) result;
    }

    /**
     * No body: the given string is neither parsed nor applied.
     */
    public void loadState(String string) {
    }

    private void applyConnectionInfos(ConnectionInfos infos) throws ReportSDKException {
        databaseController.setConnectionInfos(infos);
    }

    /**
     * Finds the page for one record. searchByGroupPath sets the search context and falls back to
     * an empty GroupPath, while searchForGroupPath and clientFormula are sent as given, even null.
     * A remote agent is required, else a server exception is raised. The reply is cast straight to
     * SearchReportRecordResult, so another reply type throws ClassCastException. A null reply maps
     * to DestinationPageInfo(-1, -1, null, false), so callers test page -1 rather than null.
     */
    public DestinationPageInfo mapRecordToPage(
            IGroupPath searchByGroupPath,
            int recordIndex,
            IGroupPath searchForGroupPath,
            String clientFormula) throws ReportSDKException {
        checkState();
        if ( getRemoteAgent() == null ) {
            ReportSDKServerException.throwReportSDKServerException(
                    -2147217387,
                    SDKResourceManager.getString("Error_RemoteAgentNotSet", getProductLocale()));
        }

        SearchReportRecordRequest request = new SearchReportRecordRequest();
        request.setID( RequestID.searchReportRecordRequest );

        // set parameters
        IGroupPath pathToUse = searchByGroupPath;
        if( pathToUse == null ) {
            pathToUse = new GroupPath();
        }
        request.setSearchContextGroupPath( pathToUse );
        request.setGroupPath( searchForGroupPath );
        request.setRecordKey( recordIndex );
        request.setSearchFormula( clientFormula );

        // invoke
        SearchReportRecordResult result = (SearchReportRecordResult)sendRequest( RequestID._searchReportRecordRequest, request );

        // copy back result
        DestinationPageInfo ret = null;
        if( result != null ) {
            ret = new DestinationPageInfo(
                                        result.getPageNumber(),
                                        result.getSectionNumber(),
                                        result.getGroupPath(),
                                        result.getFullMatch() );

        } else {
            // new empty one
            ret = new DestinationPageInfo( -1, -1, null, false );
        }

        return ret;
    }

    /**
     * Resolves a report part to a page: the part's name and data context go out as ObjectName and
     * DataContext under request code 271. A PropertyBag reply must supply Integer PageNumber and
     * SectionNumber, and the same bag is read by toTotallerNodeID for the drill context.
     * requestCtx and its report part are dereferenced without a null check, and a null reply
     * returns null.
     */
    public IReportPartNavigationResult navigateToReportPart(
            IReportPartNavigationRequestContext requestCtx)
            throws ReportSDKException {
        checkState();
        applyReportState(requestCtx.getReportStateInfo());
        PropertyBag outbag = new PropertyBag();
        outbag.put("ObjectName", requestCtx.getReportPart().getName());
        outbag.put("DataContext", requestCtx.getReportPart().getDataContext());
        Object result = sendRequest(271, outbag);
        if (result != null) {
            if (result instanceof PropertyBag) {
                PropertyBag inbag = (PropertyBag)result;
                IReportPartNavigationResult ret = new ReportPartNavigationResult();
                ret.setPageNumber(((Integer) inbag.get("PageNumber")).intValue());
                ret.setSectionNumber(((Integer) inbag.get("SectionNumber")).intValue());
                ret.setDrillDownContext(toTotallerNodeID(inbag));
                return ret;
            }
            else {
                // Unexpected type for this request
                ReportSDKException.throwReportSDKException(-2147215357, "");
            }
        }
        return null;
    }

    /**
     * Delegates to the rowset controller after checkState; setRowsetController must have been
     * called first.
     */
    public void refresh() throws ReportSDKException {
        checkState();
        rowsetController.refresh();
    }

    /**
     * Returns null; its counterpart loadState has no body.
     */
    public String saveState() {
        return null;
    }

    /**
     * Wraps the inherited sendRequest: passes 0 as its second argument and unwraps getResultObj(),
     * so each caller in this class sees only the reply object, which may be null.
     */
    private Object sendRequest(int requestID, IXMLSerializable model) throws ReportSDKException {
        return sendRequest(requestID, 0, model).getResultObj();
    }

    void setDatabaseController(DatabaseController dbController) {
        databaseController = dbController;
    }

    void setDataDefController(DataDefController ddController) {
        dataDefController = ddController;
    }

    /**
     * Sets each field's current values on the parameter field controller, keyed by report name and
     * field name, with the values wrapped in a one-element array. A field that fails is reset to
     * an empty Values and the loop goes on, so one bad field does not stop the rest. The first
     * failure is kept, but a failing reset replaces it with its own exception. After every field
     * has been tried, the kept exception is thrown.
     */
    private void applyParameterFields(Fields parameterFields) throws ReportSDKException {
        ReportSDKException error = null;
        ParameterFieldController pfController = dataDefController.getParameterFieldController();
        int count = parameterFields.size();
        for (int i = 0; i < count; i++) {
            IParameterField parameterField = (IParameterField) parameterFields.getField(i);
            Object[] values = new Object[1];
            values[0] = parameterField.getCurrentValues();
            String reportName = parameterField.getReportName();
            try {
                pfController.setCurrentValues(
                        reportName,
                        parameterField.getName(),
                        values);
            } catch (ReportSDKException parameterException) {
                if (error == null)
                    error = parameterException;
                Values crvalues = new Values();
                try {
                    pfController.setCurrentValue(
                            reportName,
                            parameterField.getName(),
                            crvalues);
                } catch (ReportSDKException e) {
                    error = e;
                }
            }
        }
        if (error != null) { throw error; }
    }

    public void setReportOptions(IReportOptions options) {
        reportOptions = options;
    }

    /**
     * Applies a report state in a fixed order: connection infos, record selection formula, group
     * selection formula, view-time selection formula, parameter fields, then interactive sorts. A
     * null state does nothing, and null or empty parts of a state are skipped. Sort validation
     * therefore reads the data definition only after the formulas and parameters have been set.
     */
    private void applyReportState(IReportStateInfo state) throws ReportSDKException {
        if (state == null) { return; }
        ConnectionInfos connectionInfos = state.getDatabaseLogOnInfos();
        if (connectionInfos != null && connectionInfos.size() > 0) {
            applyConnectionInfos(connectionInfos);
        }
        // Selection record formula
        boolean applySelectionRecordFormula = false;
        // A formula is reapplied only when it differs from the current filter text. Both checks
        // ignore case, and the second also compares the incoming text with every LF turned into
        // CRLF. Incoming a, LF, b against current A, CR, LF, B therefore counts as unchanged. A
        // null incoming formula leaves the filter alone, while a null current text always triggers
        // the update.
        String selectionRecordFormula = state.getSelectionFormula();
        IDataDefinition dataDef = dataDefController.getDataDefinition();
        String newRecordFormulaText = dataDef.getRecordFilter().computeText();
        if (selectionRecordFormula != null) {
            if (newRecordFormulaText == null) {
                applySelectionRecordFormula = true; // Text changed
            }
            else {
                if (!selectionRecordFormula.equalsIgnoreCase(newRecordFormulaText)) {
                    // Also compare a version of the incoming formula with lf converted to crlf;
                    // if that one matches, the formula is not applied.
                    String newSelText = StringHelper.replace(selectionRecordFormula, "\n", "\r\n");
                    if (!newSelText.equalsIgnoreCase(newRecordFormulaText)) {
                        applySelectionRecordFormula = true;
                    }
                }
            }
        }
        // The new filter carries only free-editing text and is handed to the record filter
        // controller's modify.
        if (applySelectionRecordFormula){
            FilterController recordFilterController = dataDefController.getRecordFilterController();
            IFilter recordFilter = new Filter();
            recordFilter.setFreeEditingText(selectionRecordFormula);
            recordFilterController.modify(recordFilter);
        }
        // Selection group formula
        boolean applySelectionGroupFormula = false;
        // Same comparison rules as for the record formula, made against the group filter's current
        // text.
        String selectionGroupFormula = state.getGroupSelectionFormula();
        String newGroupFormulaText = dataDef.getGroupFilter().computeText();
        if (selectionGroupFormula != null) {
            if (newGroupFormulaText == null) {
                applySelectionGroupFormula = true; // Text changed
            }
            else {
                if (!selectionGroupFormula.equalsIgnoreCase(newGroupFormulaText)) {
                    // Also compare a version of the incoming formula with lf converted to crlf;
                    // if that one matches, the formula is not applied.
                    String newSelText = StringHelper.replace(selectionGroupFormula, "\n", "\r\n");
                    if (!newSelText.equalsIgnoreCase(newGroupFormulaText)) {
                        applySelectionGroupFormula = true;
                    }
                }
            }
        }        
        if (applySelectionGroupFormula){
            FilterController groupFilterController = dataDefController.getGroupFilterController();
            IFilter groupFilter = new Filter();
            groupFilter.setFreeEditingText(selectionGroupFormula);
            groupFilterController.modify(groupFilter);
        }
        // View-time selection formula
        String viewTimeSelectionFormula = state.getViewTimeSelectionFormula();
        // The view-time formula has no comparison step: any non-null value, even one equal to the
        // current text, is pushed to the VIEW_TIME filter controller.
        if (viewTimeSelectionFormula != null){
            FilterController recordFilterController = dataDefController.getFilterController(FilterType.VIEW_TIME);
            IFilter recordFilter = new Filter();
            recordFilter.setFreeEditingText(viewTimeSelectionFormula);
            recordFilterController.modify(recordFilter);
        }
        Fields parameterFields = state.getParameterFields();
        if (parameterFields != null && parameterFields.size() > 0) {
            applyParameterFields(parameterFields);
        }
        SortInfos sortInfos = state.getInteractiveSortInfos();
        if (sortInfos != null && sortInfos.size() > 0) {
            applyInteractiveSorts(sortInfos);
        }
    }

    void setRowsetController(RowsetController rsController) {
        rowsetController = rsController;
    }

    public Object getDocument() {
        return null;
    }

    /**
     * Ignores both arguments and returns null.
     */
    public Object newReportSource(Object document, Locale locale) throws ReportSDKExceptionBase {
        return null;
    }

    /**
     * No body: the factory argument is not stored.
     */
    public void setReportSourceFactory(Object factory) {
    }

    /**
     * In-process agents get the capability bag from request code 309, with the empty bag sent as
     * the request model. Otherwise the empty bag is returned without any request. getRemoteAgent()
     * is dereferenced directly, so a remote agent must be set.
     */
    public PropertyBag getServerCapabilities() throws ReportSDKException {
        PropertyBag ret = new PropertyBag();

        if ( !getRemoteAgent().getServerAgent().getCommunicationAdapter().isInSameProcess() ) {
            // for non-local cases, capability propertybag is empty
            return ret;
        }

        Object result = sendRequest(309, ret);
        if (result instanceof PropertyBag) {
            ret = (PropertyBag) result;
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return ret;
    }
    /**
     * Creates the serializer once, with the ExcludeNullObjects and SkipWritingIdenticalObject save
     * options on, and calls reset() on the same instance at every later call. Because one instance
     * is shared, a caller must finish loading or saving before the next call here.
     */
    private XMLObjectSerializer getXmlSerializer() {
        if (xmlSerializer == null) {
            xmlSerializer = new XMLObjectSerializer();
            xmlSerializer.getSaveOption().setExcludeNullObjects(true);
            xmlSerializer.getSaveOption().setSkipWritingIdenticalObject(true);
        } else {
            xmlSerializer.reset();
        }
        return xmlSerializer;
    }
    /**
     * Fetches prompting info for the whole report with request code 287 and an empty bag. The
     * reply bag may hold Units and InfoProvider as XML bytes; each one present is deserialized,
     * and the provider gets the security context's token. Returns null when neither is present.
     * When the request options contain ParamFields, Util.getParameterPromptingUnit narrows the
     * units and may add a ParameterUnitMap; otherwise all units are returned.
     */
    public PropertyBag getParamPromptingInfo(IPromptingRequestInfo promptingRequest) throws ReportSDKException {
        IReportStateInfo state = null;
        if (promptingRequest != null) {
            state = promptingRequest.getReportStateInfo();
        }
        // If the report state has been supplied, apply it.
        if (state != null) {
            // Parameter-field errors while applying the state are swallowed so prompting info is
            // still returned; other ReportSDKExceptions propagate.
            try {
                applyReportState(state); 
            } catch (ReportSDKParameterFieldException rptspfex) {
                // ignored
            }
        }
        Object result = sendRequest(287, new PropertyBag());
        if (!(result instanceof PropertyBag)) {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        // Any exception in this block, including bad casts of reply values and deserialization
        // failures, is rethrown as ReportSDKException with code -2147467259 and the original as
        // cause.
        try {
            PropertyBag inbag = (PropertyBag) result;
            Object units = null;
            ByteArray byt = (ByteArray) inbag.get("Units");
            if (byt != null) {
                units = getXmlSerializer().load(
                    new ByteArrayInputStream(byt.getBytes()));
            }
            Object infoProvider = null;
            byt = (ByteArray) inbag.get("InfoProvider");
            if (byt != null) {
                infoProvider = getXmlSerializer().load(
                    new ByteArrayInputStream(byt.getBytes()));
                PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider) infoProvider,
                    getRemoteAgent().getSecurityContext().getToken());
            }
            if (units == null && infoProvider == null) {
                return null;
            }

            PropertyBag outbag = new PropertyBag();
            PropertyBag bag = (promptingRequest != null) ? promptingRequest.getRequestOptions() : null;
            if (bag != null && bag.containsKey("ParamFields")) { 
                // do ParamFields filtering on the client...
                Object[] objs = 
                    Util.getParameterPromptingUnit((Fields)bag.get("ParamFields"), 
                        (IPromptingUnits)units);
                if (objs != null) {
                    units = objs[0];
                    if (units != null) outbag.put("Units", units);
                    if (objs.length > 1 && objs[1] != null) {
                        outbag.put("ParameterUnitMap", objs[1]);
                    }
                }
            } else if (units != null) outbag.put("Units", units); 
            // else use whole objects

            if (infoProvider != null) outbag.put("InfoProvider", infoProvider);
            if (units == null) return outbag;
            Util.applyPreviousPromptingValues(promptingUnits, (IPromptingUnits)units);
            return outbag;
        } catch (Exception e) {
            throw new ReportSDKException(-2147467259, "", e);
        }
    }

    /**
     * Prompting info for the given fields only, which must be non-null and non-empty or
     * ReportSDKException is thrown. The Format value comes from parameters, default 0, and goes
     * out with the fields under request code 287. The reply's PromptingData bytes deserialize into
     * a bag whose key "1" holds the units and key "2" the info provider. The output matches the
     * other overload's, without ParamFields filtering.
     */
    public PropertyBag getParamPromptingInfo(IReportStateInfo ari,
                                                Fields fields, PropertyBag parameters) throws ReportSDKException {
        final String message_ = "PromptingData";
        final String message1_ = "Fields";
        final String message2_ = "Format";
        final String message3_ = "Units";
        final String message4_ = "InfoProvider";

        // An empty Fields is turned into null so that empty and null input fail the same way
        // below.
        if ((fields != null) && (fields.size() == 0)) {
            fields = null;
        }
        if (fields == null) {
            String estr = ErrorMessages.getMessage(-2147467259, getProductLocale());
            throw new ReportSDKException(-2147467259, estr); 
        }
        IReportStateInfo state = ari;
        
        // If the report state has been supplied, apply it.
        if (state != null) {
            try {
                applyReportState(state); 
            } catch (ReportSDKParameterFieldException rptspfex) {
                // ignored
            }
        }
        PropertyBag inbag = new PropertyBag();
        int format = 0;
        if (parameters != null) {
            if (parameters.containsKey(message2_)) {
                format = parameters.getIntValue(message2_);
            }
        }
        inbag.putIntValue(message2_, format);
        inbag.put(message1_, fields);

        Object result = sendRequest(287, inbag);
        if (!(result instanceof PropertyBag)) {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }

        try {

            inbag = (PropertyBag) result;
            ByteArray byt = (ByteArray)inbag.get(message_);
            // This error is raised inside the try, so the catch below rethrows it as a
            // ReportSDKException with code -2147467259 and this one as its cause.
            if (byt == null) {
                // Unexpected type for this request
                ReportSDKException.throwReportSDKException(-2147215357, "");
            }
            inbag = (PropertyBag) getXmlSerializer().load(
                    new ByteArrayInputStream(byt.getBytes()));

            Object units = inbag.get("1");
            Object infoProvider = inbag.get("2");

            if (units == null && infoProvider == null) {
                return null;
            }
            PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider) infoProvider,
                    getRemoteAgent().getSecurityContext().getToken());
            PropertyBag outbag = new PropertyBag();
            if (units != null) outbag.put(message3_, units);
            if (infoProvider != null) outbag.put(message4_, infoProvider);
            Util.applyPreviousPromptingValues(promptingUnits, (IPromptingUnits)units);
            return outbag; 
        } catch (Exception e) {
            throw new ReportSDKException(-2147467259, "", e);
        }

    }

    /**
     * Sends a prompting result back for resolution. After any report state is applied, ignoring
     * parameter-field errors, an IPromptingResolveUnits result is merged into the stored
     * promptingUnits, created on first use. The result is then XML-serialized under Units and sent
     * with request code 288, and the reply must be a PropertyBag. A null result returns null with
     * no request. promptingRequest is dereferenced without a null check, and result must implement
     * IXMLSerializable or the cast throws.
     */
    public PropertyBag resolveParamPromptingResult(IPromptingRequestInfo promptingRequest, Object result)
            throws ReportSDKException {
        if (result == null) {
            return null;
        }
        
        IReportStateInfo state = promptingRequest.getReportStateInfo();
        // If the report state has been supplied, apply it.
        if (state != null) {
            try {
                applyReportState(state); 
            } catch (ReportSDKParameterFieldException rptspfex) {
                // ignored
            }
        }
        if (result instanceof IPromptingResolveUnits) {
            if(promptingUnits == null){
                promptingUnits =  new PromptingUnits();
            }
            Util.buildPromptingUnits(
                (IPromptingResolveUnits) result, promptingUnits);
        }
        PropertyBag inbag = new PropertyBag();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();            
        if (stream == null) {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        XMLObjectSerializer serializer = getXmlSerializer();
        try {
            // An IOException while saving becomes a ReportSDKException with code -2147215357. The
            // stream is a ByteArrayOutputStream, whose close leaves its bytes readable by
            // toByteArray below.
            serializer.save((IXMLSerializable) result, stream);
            stream.close();            
        } catch (IOException e) {
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        inbag.put("Units", new ByteArray(stream.toByteArray())); 

        result = sendRequest(288, inbag);
        if (!(result instanceof PropertyBag)) {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return (PropertyBag) result;
    }

    /**
     * Starts a prompting session: units, info provider and option go out in one bag under request
     * code 285, and the reply bag's Result must be an IPromptingResult. A type mismatch raises
     * PromptingException 15001 with the start-prompting message. A ReportSDKException from the
     * request also becomes 15001, keeping its localized message when non-empty and attaching it as
     * cause.
     */
    public IPromptingResult startPrompting(IPromptingUnits units, 
                                            IPromptingInfoProvider ipip, 
                                            IPromptingOption ipo) throws PromptingException {
        PropertyBag inbag = new PropertyBag();
        inbag.put("Units", units);
        inbag.put("InfoProvider", ipip);
        inbag.put("Option", ipo);
        try {
            Object result = null;
            result = sendRequest(285, inbag);
            if (!(result instanceof PropertyBag)) {
                // Unexpected type for this request
                PromptingException.throwPromptingException(15001,
                                SDKResourceManager.getString(startPromptingFailKey, getProductLocale()));
            }

            PropertyBag outbag = (PropertyBag) result;
            result = outbag.get("Result");
            if (!(result instanceof IPromptingResult)) {
                // Unexpected type for this request
                PromptingException.throwPromptingException(15001,
                                SDKResourceManager.getString(startPromptingFailKey, getProductLocale()));
            }
            return (IPromptingResult)result;
        } catch (ReportSDKException e) {
            String message = e.getLocalizedMessage();
            if (message == null || message.length() == 0) {
                message = SDKResourceManager.getString(
                                        startPromptingFailKey,
                                        getProductLocale());
            }
            PromptingException.throwPromptingException(
                                    15001,
                                    message,
                                    e);
        }
        return null;
    }
    
    /**
     * Same pattern as startPrompting for one round of feedback, with request code 286, error code
     * 15002 and the process-prompting message.
     */
    public IPromptingResult processPrompting(IPromptingFeedback feedback) throws PromptingException { 
        PropertyBag inbag = new PropertyBag();
        inbag.put("Feedback", feedback);
        
        try{
            Object result = null;
            result = sendRequest(286, inbag);

            if (!(result instanceof PropertyBag)) {
                // Unexpected type for this request
                PromptingException.throwPromptingException(15002,
                                SDKResourceManager.getString(processPromptingFailKey, getProductLocale()));
            }

            PropertyBag outbag = (PropertyBag) result;
            result = outbag.get("Result");
            if (!(result instanceof IPromptingResult)) {
                // Unexpected type for this request
                PromptingException.throwPromptingException(15002,
                                SDKResourceManager.getString(processPromptingFailKey, getProductLocale()));
            }
            return (IPromptingResult) result;
        }catch (ReportSDKException rex){
            String message = rex.getLocalizedMessage();
            if (message == null || message.length() == 0) {
                message = SDKResourceManager.getString(processPromptingFailKey, getProductLocale());
            }
            PromptingException.throwPromptingException(15002, message, rex);
        }
        return null;
    }

    public java.util.Locale getProductLocale() {
        return super.getProductLocale();
    }

    public Locale getPreferredViewingLocale() {
        return super.getPreferredViewingLocale();
    }

    /**
     * Asks for export information by format name and info type, plus any subreport context, under
     * request code 403; no group path or parameter fields are sent. The reply bag's ExportInfo
     * value is cast to String, so a missing key gives null and a non-string value throws
     * ClassCastException.
     */
    public String getExportInfo(IGetExportInfoRequestContext requestCtx) throws ReportSDKException {
        checkState();
        if (requestCtx == null) { throw new NullPointerException(); }
        applyReportState(requestCtx.getReportStateInfo());
        
        FetchReportViewingRequest inbag = new FetchReportViewingRequest();
        inbag.setExportFormatName(requestCtx.getExportFormatName());
        inbag.setExportInfoType(requestCtx.getExportInfoType());
        // subreport context
        applySubreportContext(requestCtx, inbag);
        
        Object result = sendRequest(403, inbag);
        String ret = null;
        if (result instanceof PropertyBag) {
            ret = (String) ((PropertyBag) result).get("ExportInfo");
        }
        else {
            // Unexpected type for this request
            ReportSDKException.throwReportSDKException(-2147215357, "");
        }
        return ret;
    }    
}
