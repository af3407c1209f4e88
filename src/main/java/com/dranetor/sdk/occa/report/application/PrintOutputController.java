/*
 * Controls a report's print and export output. It turns an export format into export options for
 * the report source, and it changes print settings: whole options, margins, margin formulas,
 * custom paper size, printer name and orientation. Each modify method first compares the new value
 * with the current print options from the report document and returns early when nothing would
 * change; otherwise it packs the change into a property bag for updatePrintSettings. That method
 * sends the bag to the remote agent, copies the returned layout and print options into the local
 * document, and fires changing and changed events to listeners around the request. Printing and
 * media tray lookup go through a printer class loaded by reflection, with its failures turned into
 * printer exceptions.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.cache.CacheEntry;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.ConditionFormula;
import com.dranetor.sdk.occa.report.definition.IConditionFormula;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulas;
import com.dranetor.sdk.occa.report.definition.ReportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.document.IPageMargins;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.document.PageMargins;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PrintOptions;
import com.dranetor.sdk.occa.report.document.PrintReportOptions;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.CharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.DataOnlyExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.EditableRTFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExcelExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.PDFExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.RTFWordExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.exportoptions.TextExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormats;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKPrinterException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Holds the report source and document it acts on in two fields that package-private setters fill
 * after construction; until they are set, print changes are dropped and exports depend on whatever
 * source is present.
 */
public class PrintOutputController extends ReportController
{
   // custom paper dimensions must stay below this value
   private static int maxPaperSize = 185789;
   /**
    * Target of every export and the source handed to the reflective printer in printReport.
    */
   private IReportSource reportSource = null;
   /**
    * Supplies the current print options and the local report definition that server results are
    * copied into; while null, updatePrintSettings does nothing.
    */
   private IReportDocument reportDocument = null;

   /**
    * Package-private, so instances are built inside this package and wired through setReportSource
    * and setReportDocument.
    */
   PrintOutputController()
   {
      return;
   }

   /**
    * This method is called to export a report.
    * <p>
    * Depending on the specified exportFormat the appropriate set of exporting options
    * will be created.
    *
    * @param exportFormat
    *           the format of the exporting report
    * @return InputStream containing the exported report
    * @exception ReportSDKException
    *               if the export operation has failed
    */
   public InputStream export(ReportExportFormat exportFormat)
      throws ReportSDKException
   {
      // A null format is rejected before any options object is built.
      if (null == exportFormat)
      {
         throw new IllegalArgumentException();
      }

      ExportOptions expOpts = new ExportOptions();
      expOpts.setExportFormatType(exportFormat);

      // Formats that createFormatOptions does not map get no format-specific options, so the
      // export runs with only the format type set.
      Object expFmtOpt = createFormatOptions(exportFormat);
      if (expFmtOpt != null)
      {
         expOpts.setFormatOptions(expFmtOpt);
      }

      // Marks the options to use defaults, because the caller supplied only a format and no
      // explicit settings.
      expOpts.setUseDefault(true);

      // Delegates to the IExportOptions overload, so both entry points share the state check and
      // error handling.
      return export(expOpts);
   }

   /**
    * This method is called to export a report.
    * <p>
    * The exporting options object is used to configure the export operation.
    *
    * @param expOpts
    *           the definition of the exporting options
    * @return InputStream containing the exported report
    * @exception ReportSDKException
    *               if the export operation has failed
    */
   public InputStream export(IExportOptions expOpts)
      throws ReportSDKException
   {
      if (null == expOpts)
      {
         throw new IllegalArgumentException();
      }
      // The inherited state check runs before a request context is built, so an export cannot
      // start in a state it rejects.
      checkState();
      RequestContext reqCtx = new RequestContext();

      try
      {
         // A concrete ReportSource is exported through its exportReport method; any other
         // IReportSource goes through the interface's export.
         if (reportSource instanceof ReportSource)
         {
            return ((ReportSource)reportSource).exportReport(expOpts, reqCtx);
         }
         else
         {
            return reportSource.export(expOpts, reqCtx);
         }
      }
      catch (ReportSDKExceptionBase ex)
      {
         ((ReportSDKException)ex).fillInStackTrace();
         // fillInStackTrace resets the trace to this point before the exception is rethrown as a
         // ReportSDKException.
         throw (ReportSDKException)ex;
      }

   }

   /**
    * Maps the numeric value of the format to a fresh options object; for example value 5 gives PDF
    * options and value 8 gives character-separated options.
    */
   private Object createFormatOptions(ReportExportFormat exportFormat)
   {
      if (exportFormat == null)
      {
         return null;
      }

      if (exportFormat.value() == 1)
      {
         return new RTFWordExportFormatOptions();
      }

      if (exportFormat.value() == 2)
      {
         return new ExcelExportFormatOptions();
      }

      if (exportFormat.value() == 5)
      {
         return new PDFExportFormatOptions();
      }

      // Value 3 yields the same RTF/Word options class as value 1.
      if (exportFormat.value() == 3)
      {
         return new RTFWordExportFormatOptions();
      }

      if (exportFormat.value() == 7)
      {
         return new TextExportFormatOptions();
      }

      if (exportFormat.value() == 8)
      {
         return new CharacterSeparatedValuesExportFormatOptions();
      }

      if (exportFormat.value() == 6)
      {
         return new DataOnlyExcelExportFormatOptions();
      }

      if (exportFormat.value() == 10)
      {
         return new EditableRTFExportFormatOptions();
      }

      if (exportFormat.value() == 11)
      {
         return new XMLExportFormatOptions();
      }

      // Any value not listed, such as 4 or 9, yields null, and export then leaves the format
      // options unset.
      return null;
   }

   void fireEvent(ControllerEventKind kind, EventObject event) throws ReportSDKException
   {
      // Only PrintOutputEvent payloads are accepted; anything else throws before any listener is
      // called.
      if (!(event instanceof PrintOutputEvent))
         throw new IllegalArgumentException();

      PrintOutputEvent po_event = (PrintOutputEvent)event;
      // Each registered listener is cast to the print-output listener interface and receives the
      // same event object in registration order.
      for (int i = 0; i < getEventListeners().size(); i++)
      {
         IPrintOutputControllerEventListener listener = (IPrintOutputControllerEventListener)getEventListeners().elementAt(i);
         // Event kinds other than changing and changed reach no listener.
         switch (kind.value())
         {
            case ControllerEventKind._changing:
               listener.onChanging(po_event);
               break;

            case ControllerEventKind._changed:
               listener.onChanged(po_event);
               break;

         }
      }
   }

   void setReportSource(IReportSource repSrc)
   {
      reportSource = repSrc;
      return;
   }

   void setReportDocument(IReportDocument repDoc)
   {
      reportDocument = repDoc;
      return;
   }

   /**
    * This method is called to get the print settings for this report object.
    * @return Null if there is no report loaded in.
    * Otherwise, the current print options will be returned.
    */
   public IPrintOptions getPrintOptions()
   {
      if (reportDocument != null)
      {
         // Reads the options through the concrete ReportDocument class, so a document of another
         // implementing type would fail this cast.
         return ((ReportDocument)reportDocument).getPrintOptions();
      }
      return null;
   }

   /**
    * This method is called to set the print settings for this report object.
    * Nothing is done if the new options are null or equal to the current options.
    * @param opts The new PrintOptions for this report.
    */
   public void modifyPrintOptions(IPrintOptions opts) throws ReportSDKException
   {
      // A null argument is ignored rather than treated as a reset of the options.
      if (opts == null)
         return;

      try
      {
         //get the current print options for this report
         IPrintOptions currOpts = getPrintOptions();

         //avoid redundantly setting print options
         if (currOpts != null && currOpts.equals(opts))
            return;

         // The whole options object goes to the server under one key, and two flags computed below
         // tell it which margin parts are meaningful.
         PropertyBag propBag = new PropertyBag();
         propBag.put(new String("PrintOptions"), opts);

         //check if page margins have been initialized to be non-zero
         IPageMargins pageMargins = opts.getPageMargins();
         // True when any of the four margins is positive; for example top 0, bottom 0, left 0,
         // right 360 gives true, while all zeros or null margins give false.
         boolean isPageMarginInit = (pageMargins != null && (pageMargins.getTop() > 0 || pageMargins.getBottom() > 0 || pageMargins.getLeft() > 0 || pageMargins.getRight() > 0));
         propBag.putBooleanValue("IsPageMarginValuesInitialized", isPageMarginInit);

         PageMarginConditionFormulas pmfs = null;
         if (pageMargins != null)
         {
            pmfs = pageMargins.getPageMarginConditionFormulas();
         }
         IPageMargins currPageMargins = currOpts != null ? currOpts.getPageMargins() : null;
         PageMarginConditionFormulas currPmfs = null;
         if (currPageMargins != null)
         {
            currPmfs = currPageMargins.getPageMarginConditionFormulas();
         }
         boolean isPageMarginFormulaInit = false;
         // New formulas count as initialized when they differ from the current ones; if there are
         // no new formulas but the current options have some, the flag is set so the server sees
         // the formulas as cleared.
         if (pmfs != null && pmfs.count() > 0)
         {
            isPageMarginFormulaInit = (!pmfs.hasContent(currPmfs));
         }
         else if (currPmfs != null && currPmfs.count() > 0)
         {
            isPageMarginFormulaInit = true;
         }
         propBag.putBooleanValue("IsPageMarginConditionFormulasInitialized", isPageMarginFormulaInit);
         // Sends the bag; if no document is loaded, updatePrintSettings returns without contacting
         // the server.
         updatePrintSettings(propBag);
      }
      catch (ReportSDKException ex)
      {
         throw ex;
      }
      return;
   }

   /**
    * This method is called to set print page margins for this report.<P>
    * <b>Note:</b> <br>
    * If the new print page margins are identical to existing margins, this method will not do anything.
    */
   public void modifyPageMargins(int left, int right, int top, int bottom) throws ReportSDKException
   {
      try
      {
         // Builds a fresh margins object from the four arguments; note that each value goes to the
         // setter of the same name, so argument order matters to callers.
         PageMargins pmargins = new PageMargins();
         pmargins.setBottom(bottom);
         pmargins.setTop(top);
         pmargins.setLeft(left);
         pmargins.setRight(right);

         IPrintOptions currentPrintOptions = getPrintOptions();

         if (currentPrintOptions != null)
         {
            PageMargins currMargins = (PageMargins)currentPrintOptions.getPageMargins();
            // Returns without a server round trip when the current margins already hold the same
            // content.
            if (currMargins != null && currMargins.hasContent(pmargins))
            {
               return;
            }
         }
         PropertyBag propBag = new PropertyBag();
         // Only the margins travel in this bag, unlike modifyPrintOptions, which sends the full
         // options.
         propBag.put(new String("PageMargins"), pmargins);
         updatePrintSettings(propBag);
      }
      catch (ReportSDKException ex)
      {
         throw ex;
      }
      return;
   }

   /**
    * This method is used to set the custom page margin formula that determines the page margins.
    * A null or empty formula removes the formula of the given type.
    * @param formulaType The conditional formula type to set.
    * @param formulaText The page margin formula to change.
    */ 
   public void setPageMarginFormula(PageMarginConditionFormulaType formulaType, IConditionFormula formulaText) throws ReportSDKException
   {
      if (formulaType == null)
      {
         throw new IllegalArgumentException();
      }
      // A null formula, a formula with null text or one with empty text all mean that the formula
      // of this type is to be removed.
      boolean removeFormula = !(formulaText != null && formulaText.getText() != null && formulaText.getText().length()!= 0);

      IPrintOptions currentPrintOptions = getPrintOptions();

      // Without current print options, no comparison is possible and the change falls through to
      // the update, which in turn does nothing when no document is loaded.
      if (currentPrintOptions != null)
      {
         PageMargins currMargins = (PageMargins)currentPrintOptions.getPageMargins();
         if (currMargins != null)
         {
            PageMarginConditionFormulas pmfs = currMargins.getPageMarginConditionFormulas();
            if (pmfs != null)
            {
               ConditionFormula currFormulaText = (ConditionFormula)pmfs.getFormula(formulaType);
               if (currFormulaText != null)
               {
                  // The same formula content is already set, so there is nothing to send.
                  if (currFormulaText.hasContent(formulaText))
                  {
                     return;
                  }
               }
               else
               { // there is no formula for this type in the current item

                  // check for removal
                  if (removeFormula)
                  {
                     // Removal was asked for but no formula of this type exists, so nothing is
                     // sent.
                     return;
                  } // otherwise, fall through and add the formula
               }
            }
            else
            {
               // No formula collection exists at all, so a removal has nothing to remove.
               if (removeFormula)
               {
                  return;
               } // otherwise, fall through and add the formula
            }
         }
      }

      // The type is sent as its integer value beside the formula object, which may be null when
      // removing, nested in a bag of its own inside the outer bag.
      PropertyBag conditionalPropertyBag = new PropertyBag();
      conditionalPropertyBag.putIntValue("PageMarginConditionFormulaType", formulaType.value());
      conditionalPropertyBag.put("PageMarginConditionFormula", formulaText);

      PropertyBag propBag = new PropertyBag();
      propBag.put("PageMarginConditionFormulaBag", conditionalPropertyBag);
      updatePrintSettings(propBag);
   }

   /**
    * This method is called to set paper size.
    */ 
   public void modifyUserPaperSize(int customPaperHeight, int customPaperWidth) throws ReportSDKException
   {
      // Either dimension at or above the limit is rejected before any lookup or request.
      if(customPaperWidth >= maxPaperSize || customPaperHeight >= maxPaperSize)
      {
         ReportSDKException.throwReportSDKException(-2147215366, SDKResourceManager.getString("Error_PrinterPaperSizeError", getLocale()));
         return;
      }
      try
      {
         IPrintOptions currentPrintOptions = getPrintOptions();
         boolean dissociatePaperSize = false;

         if (currentPrintOptions != null)
         {
            dissociatePaperSize = currentPrintOptions.getDissociatePageSizeAndPrinterPaperSize();

            // In landscape the arguments are swapped before checking; for example height 11000 and
            // width 8500 give a printable width of 11000 and height of 8500.
            boolean bIsLandscape = currentPrintOptions.getPaperOrientation() == PaperOrientation.landscape;
            int paperwidth = bIsLandscape ? customPaperHeight : customPaperWidth;
            int paperheight = bIsLandscape ?  customPaperWidth : customPaperHeight;

            //subtract margins
            PageMargins pm = (PageMargins)currentPrintOptions.getPageMargins();
            // The printable area must remain positive after the margins; continuing the example,
            // left 720 and right 720 leave 11000 - 1440 = 9560, which passes.
            paperwidth -= pm.getLeft() + pm.getRight();
            paperheight -= pm.getTop() + pm.getBottom();
            if (paperwidth <= 0 || paperheight <= 0)
            {
               ReportSDKException.throwReportSDKException(-2147215366, SDKResourceManager.getString("Error_PrinterPaperSizeError", getLocale()));
               return;
            }
         }

         // The unswapped height and width are sent, together with the current dissociate flag so
         // the server keeps that setting; with no current options the flag is false.
         PropertyBag propBag = new PropertyBag();
         propBag.putIntValue(new String("CustomPaperHeight"), customPaperHeight);
         propBag.putIntValue(new String("CustomPaperWidth"), customPaperWidth);
         propBag.putBooleanValue(new String("DissociatePageSizeAndPrinterPaperSize"), dissociatePaperSize);

         updatePrintSettings(propBag);
      }
      catch (ReportSDKException ex)
      {
         throw ex;
      }
      return;
   }

   /**
    * This method is called to set the report printer name.
    */ 
   public void modifyPrinterName(String printerName) throws ReportSDKException
   {
      // A null name is ignored rather than clearing the printer.
      if (printerName == null)
         return;
      try
      {
         IPrintOptions currentPrintOptions = getPrintOptions();

         if (currentPrintOptions != null)
         {
            String pName = currentPrintOptions.getPrinterName();
            // The comparison ignores case, so "LaserA" and "lasera" count as the same printer and
            // no update is sent.
            if (pName != null && printerName.equalsIgnoreCase(pName))
            {
               return;
            }
         }
         PropertyBag propBag = new PropertyBag();
         propBag.putStringValue(new String("PrinterName"), printerName);
         updatePrintSettings(propBag);
      }
      catch (ReportSDKException ex)
      {
         throw ex;
      }
      return;
   }

   /**
    * This method is called to set report paper orientation.
    */
   public void modifyPaperOrientation(PaperOrientation newOrientation) throws ReportSDKException
   {
      if (newOrientation == null)
         return;
      try
      {
         // Orientations are compared by integer value; the update is skipped only when options
         // exist and the values match.
         IPrintOptions currentPrintOptions = getPrintOptions();
         // only update print options if the new value is different from the current value
         if (currentPrintOptions != null && (newOrientation.value() == currentPrintOptions.getPaperOrientation().value()))
         {
            return;
         }
         PropertyBag propBag = new PropertyBag();
         propBag.putIntValue(new String("PaperOrientation"), newOrientation.value());
         updatePrintSettings(propBag);
      }
      catch (ReportSDKException ex)
      {
         throw ex;
      }
      return;
   }

   /**
    * Sends a print-setting change to the server and mirrors the result locally; the order of steps
    * fixes when listeners see the options before and after the change.
    */
   private void updatePrintSettings(PropertyBag propBag) throws ReportSDKException
   {
      //if the report document is not loaded, we are unable to update the print settings
      if (this.reportDocument == null)
         return;

      try
      {
         RemoteAgent serverProxy = getRemoteAgent();
         // With no remote agent, the change is dropped quietly rather than raising an error.
         if (serverProxy == null)
            return;

         // The connection is checked before the cache is invalidated or listeners are told of a
         // change, so a dead connection leaves both untouched.
         serverProxy.checkConnection();

         if (this.getOwnerDocument() != null)
         {
            // Passing null to invalidate is meant to drop the owner document's cached entries,
            // since the new settings can change the output.
            this.getOwnerDocument().getCache().invalidate((CacheEntry)null);
         }

         PrintOutputEvent poe = new PrintOutputEvent(this, this.getPrintOptions());
         // Listeners get the options as they stand before the request; if the request then fails,
         // they receive no changed event.
         this.fireEvent(ControllerEventKind.changing, poe);

         // Sends the bag in standard mode; a null result or a failed result code is turned into a
         // thrown exception below.
         ResultInfo result = serverProxy.request(281, 0, (Object)propBag, RequestMode.standard);
         if (result == null)
         {
            ReportSDKException.throwReportSDKException(-2147217405, SDKResourceManager.getString("Error_NullResultInfo", this.getProductLocale()));
         }
         if (ResultCode.FAILED(result.getResultCode()))
         {
            ResultErrorHandler.throwError(result, this.getLocale());
         }

         // The reply must be a property bag; a missing one is reported as a general failure.
         PropertyBag retPropBag = (PropertyBag)result.getResultObj();
         if (retPropBag == null)
         {
            ReportSDKException.throwReportSDKException(-2147467259, SDKResourceManager.getString("Error_Failed", this.getProductLocale()));
         }
         String ReportDefinitionName = new String("ReportDefinition");
         if (retPropBag.containsKey(ReportDefinitionName))
         {
            IReportDefinition rptDef = (IReportDefinition)retPropBag.get(ReportDefinitionName);
            if (rptDef != null)
            {
               IReportDefinition copyRptDef = reportDocument.getReportDefinition();
               if (copyRptDef != null)
               {
                  // copy the section and object layout returned by the server into the local definition
                  Areas copyAreas = copyRptDef.getAreas();
                  Areas finalAreas = rptDef.getAreas();
                  // Walks areas, sections and report objects by index over the local definition
                  // and reads the server's definition at the same indices, so both must share the
                  // same structure and counts.
                  for (int i = 0; i < copyAreas.size(); ++i)
                  {
                     Area copyArea = (Area)copyAreas.elementAt(i);
                     Sections copySections = copyArea.getSections();

                     Area finalArea = (Area)finalAreas.elementAt(i);
                     Sections finalSections = finalArea.getSections();

                     for (int j = 0; j < copySections.size(); ++j)
                     {
                        Section copySection = (Section)copySections.elementAt(j);
                        ReportObjects copyROs = copySection.getReportObjects();

                        Section finalSection = (Section)finalSections.elementAt(j);
                        ReportObjects finalROs = finalSection.getReportObjects();

                        // Only section width and height, and object left, top, width and height,
                        // are copied; other properties of the local definition are left as they
                        // were.
                        copySection.setWidth(finalSection.getWidth());
                        copySection.setHeight(finalSection.getHeight());
                        // go through all report objects
                        for (int k = 0; k < copyROs.size(); ++k)
                        {
                           ReportObject copyRO = (ReportObject)copyROs.elementAt(k);
                           ReportObject finalRO = (ReportObject)finalROs.elementAt(k);

                           copyRO.setLeft(finalRO.getLeft());
                           copyRO.setTop(finalRO.getTop());
                           copyRO.setWidth(finalRO.getWidth());
                           copyRO.setHeight(finalRO.getHeight());
                        }
                     }
                  }
               }
            }
         }

         String PrintOptionsName = new String("PrintOptions");
         if (retPropBag.containsKey(PrintOptionsName))
         {
            IPrintOptions poptions = (IPrintOptions)retPropBag.get(PrintOptionsName);
            if (poptions != null)
            {
               //cast here for simplicity so that we have access to internal methods
               PrintOptions clientPrintOptions = (PrintOptions)getPrintOptions();
               PrintOptions enginePrintOptions = (PrintOptions)poptions;
               // Copies the engine's returned options into the document's own options object, so
               // references already handed out by getPrintOptions see the new values.
               enginePrintOptions.copyTo(clientPrintOptions, true);
            }
         }

         poe = new PrintOutputEvent(this, this.getPrintOptions());
         // The changed event is fired only after both the layout and the options have been
         // updated, and it carries the updated options.
         this.fireEvent(ControllerEventKind.changed, poe);
      }
      catch (ReportSDKException ex)
      {
         throw ex;
      }
   }

   /**
     * This queries the printer for the available media trays for the printer
     */
   public List findAvailableMediaTrays(String printerName) throws ReportSDKPrinterException
   {
    // Holds any failure from the reflective calls so the finally block can convert it into a
    // single printer exception.
    Throwable thrown = null;

    try
    {
      // init
      Class rpClass = Class.forName("com.torvevia.crystalreports.printer.bean.ReportPrinter");
      Object printerObj = rpClass.newInstance();

      // invoke the method findAvailableMediaTrays
      Method m = rpClass.getMethod("findAvailableMediaTrays", new Class[] {String.class});
      // On success, the list from the printer class is returned directly and the finally block
      // finds nothing to throw.
      return (List)m.invoke( printerObj, new Object[] { printerName });

    }
    catch (ClassNotFoundException e)
    {
      thrown = e;
    }
    catch (InstantiationException e)
    {
      thrown = e;
    }
    catch (IllegalAccessException e)
    {
      thrown = e;
    }
    catch (NoSuchMethodException e)
    {
      thrown = e;
    }
    catch (InvocationTargetException e)
    {
      // For a failure inside the invoked method, its own cause is reported instead of the
      // reflection wrapper, falling back to the wrapper when no cause is present.
      Throwable t = e.getTargetException();
      thrown = t == null ? e : t;
    }
    finally
    {
      // Class lookup, instantiation, access, missing method and invocation failures all share one
      // error code, with the message and cause of the captured throwable.
      if (thrown != null)
      {
        // there was an error; translate it
        ReportSDKPrinterException.throwReportSDKPrinterException(-2147215357, thrown.getMessage(), thrown);
      }

    }

    // the error was not rethrown; return an empty list
    return new ArrayList();

   }

   /**
     * Reflectively calls the Print server methods to print the current report
     */
   public void printReport(PrintReportOptions printOpts) throws ReportSDKPrinterException
   {
    // Collects reflective failures just as findAvailableMediaTrays does, so both report the same
    // printer exception type and code.
    Throwable thrown = null;

    try
    {
      // init
      Class rpClass = Class.forName("com.torvevia.crystalreports.printer.bean.ReportPrinter");
      Object printerObj = rpClass.newInstance();

      // set the report source
      Method m = rpClass.getMethod("setReportSource", new Class[] {IReportSource.class});
      // The printer receives this controller's current report source, which must be set before
      // printing.
      m.invoke( printerObj, new Object[] { reportSource });

      // and print with the options specified
      if (printOpts != null)
      {
        // With options, the one-argument print method is looked up and called; with null options,
        // the no-argument print method is used.
        m = rpClass.getMethod("print", new Class[] {PrintReportOptions.class});
        m.invoke( printerObj, new Object[] { printOpts });
      }
      else
      {
        m = rpClass.getMethod("print", new Class[] {});
        m.invoke( printerObj, new Object[] {});
      }
    }
    catch (ClassNotFoundException e)
    {
      thrown = e;
    }
    catch (InstantiationException e)
    {
      thrown = e;
    }
    catch (IllegalAccessException e)
    {
      thrown = e;
    }
    catch (NoSuchMethodException e)
    {
      thrown = e;
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getTargetException();
      thrown = t == null ? e : t;
    }
    finally
    {
      // Any captured failure is converted here, after the try has either completed or been cut
      // short by the failing call.
      if (thrown != null)
      {
        // there was an error; translate it
        ReportSDKPrinterException.throwReportSDKPrinterException(-2147215357, thrown.getMessage(), thrown);
      }
    }
   }

   /**
    * Asks the server for the XML export formats stored with the report.
    */
   public XMLExportFormats getSavedXMLExportFormats() throws ReportSDKException
   {
      RemoteAgent serverProxy = getRemoteAgent();

      // Returns null without contacting anything when there is no remote agent.
      if(serverProxy == null)
         return null;
       
      // The request carries no payload; a null result or a failed result code is raised as an
      // exception before the cast below.
      ResultInfo rs = serverProxy.request(292, 0, null, RequestMode.standard);
      if (rs == null)
      {
         ReportSDKException.throwReportSDKException(-2147217405, SDKResourceManager.getString("Error_NullResultInfo", this.getProductLocale()));
      }
      if (ResultCode.FAILED(rs.getResultCode()))
      {
         ResultErrorHandler.throwError(rs, this.getProductLocale());
      }
      
      // The result object is cast directly, so a null object from the server comes back to the
      // caller as null.
      return (XMLExportFormats)rs.getResultObj();
   }
}
