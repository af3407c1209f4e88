/*
 * Contract of a viewable report. Page, report part and totaller reads return raw InputStreams,
 * while lookups return ints or node IDs. Each request carries a context derived from
 * IRequestContextBase, holding the report state and the client capability bag. Most methods
 * declare the base exception; the prompting-info calls declare ReportSDKException.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.InputStream;
import java.util.Locale;

/**
 * A report to view: pages, totaller, search, drill-down, export and prompting.
 */
public interface IReportSource {
   /**
    * Both drill calls answer with a totaller node ID; graph drilling is located by page number and
    * x/y position, report part drilling by x/y offset within the requested parts.
    */
   ITotallerNodeID drillGraph(IDrillDownRequestContext requestCtx) throws ReportSDKExceptionBase;
   ITotallerNodeID drillReportPart(IDrillReportPartRequestContext requestCtx) throws ReportSDKExceptionBase;
   InputStream export(IExportOptions exportOptions, IRequestContext requestCtx) throws ReportSDKExceptionBase;
   /**
    * findGroup and findText both answer with an int; groups are located by group path, and text by
    * start page and a SearchMode direction.
    */
   int findGroup(IFindGroupRequestContext requestCtx) throws ReportSDKExceptionBase;
   int findText(IFindTextRequestContext requestCtx) throws ReportSDKExceptionBase;
   String getExportInfo(IGetExportInfoRequestContext requestCtx) throws ReportSDKExceptionBase;
   ReportPartIDs getInitialReportPart() throws ReportSDKExceptionBase;
   ReportPartIDs getInitialReportPartEx(IRequestContextBase requestCtx) throws ReportSDKExceptionBase;
   int getLastPageNumber(IRequestContext requestCtx) throws ReportSDKExceptionBase;
   InputStream getPage(IPageRequestContext requestCtx) throws ReportSDKExceptionBase;
   /**
    * Two forms of the same prompting query: one takes a prompting request, the other takes the
    * report state, fields and parameter bag directly.
    */
   PropertyBag getParamPromptingInfo(IPromptingRequestInfo promptingRequest) throws ReportSDKException;
   PropertyBag getParamPromptingInfo(IReportStateInfo state, Fields fields, PropertyBag parameters) throws ReportSDKException;
   Locale getPreferredViewingLocale();
   Locale getProductLocale();
   ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo promptingRequest) throws ReportSDKExceptionBase;
   Fields getPromptParameterFields(IPromptingRequestInfo promptingRequest) throws ReportSDKExceptionBase;
   ReportInfo getReportInfo(IRequestContextBase requestCtx) throws ReportSDKExceptionBase;
   InputStream getReportParts(IReportPartRequestContext requestCtx) throws ReportSDKExceptionBase;
   PropertyBag getServerCapabilities() throws ReportSDKExceptionBase;
   InputStream getTotaller(ITotallerRequestContext requestCtx) throws ReportSDKExceptionBase;
   Alerts getTriggeredAlerts(IRequestContext requestCtx) throws ReportSDKExceptionBase;
   IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext requestCtx) throws ReportSDKExceptionBase;
   void refresh() throws ReportSDKExceptionBase;
   /**
    * Takes the prompting result as an untyped Object alongside its prompting request.
    */
   PropertyBag resolveParamPromptingResult(IPromptingRequestInfo promptingRequest, Object result) throws ReportSDKException;
}
