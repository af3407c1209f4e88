/*
 * An undoable action that asks the server to import a subreport and then adds the returned
 * subreport to the local client document. execute notifies listeners before and after, sends the
 * request and reads the subreport object, the document and the names from the result bag. It
 * copies them into the action's arguments and passes that bag to importSubreportObject. Undo goes
 * through removeSubreportObject, which takes the inserted object out again. Both methods work only
 * when the action's controller is a SubreportController.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class ImportSubreportAction extends ReportAction {
   ImportSubreportAction() {
      this.setUndoable(true);
      this.actionType = 5;
      this.requestID = RequestID.importSubreport;
      // undoing an import removes the inserted subreport object
      this.undoRequestID = RequestID.removeReportObject;
   }

   /**
    * Registers the subreport with the subreport controller first, then reinserts the same bag as a
    * report object, so the bag must already hold the keys that execute put into it.
    */
   void importSubreportObject(PropertyBag bag) throws ReportSDKException {
      if (this.controller == null || !(this.controller instanceof SubreportController)) {
         ReportSDKException.throwReportSDKException(-2147215357, "");
      }

      SubreportController subreportController = (SubreportController)this.controller;
      subreportController.addSubreportFromBag(bag);
      subreportController.getClientDocument().getReportDefController().getReportObjectController().reinsertObject(bag);
   }

   /**
    * Only reverses the object insertion in the report-object controller; the subreport controller
    * is not called here.
    */
   void removeSubreportObject(PropertyBag bag) throws ReportSDKException {
      if (this.controller == null || !(this.controller instanceof SubreportController)) {
         ReportSDKException.throwReportSDKException(-2147215357, "");
      }

      SubreportController subreportController = (SubreportController)this.controller;
      subreportController.getClientDocument().getReportDefController().getReportObjectController().undoInsertObject(bag);
   }

   void execute() throws ReportSDKException {
      this.listeners.fireBeforeAction(this.actionType, -1, this.arguments);
      // The result object is cast to PropertyBag, and the flag passed to sendRequest is the
      // inverse of the batched field.
      PropertyBag result = (PropertyBag)this.sendRequest(!this.batched).getResultObj();
      Object subreportObject = result.get("SubreportObj");
      Object document = result.get("Document");
      Object names = result.get("Names");
      if (names instanceof IStrings) {
         this.arguments.put("Names", names);
      }

      // The local import runs only when the result held both a report document and a
      // SubreportObject; otherwise the listeners are still notified, but nothing is added locally.
      if (this.arguments != null && document instanceof IReportDocument && subreportObject instanceof SubreportObject) {
         this.arguments.put("InsDelGeneric_Object", subreportObject);
         this.arguments.put("Document", document);
         this.importSubreportObject(this.arguments);
      }

      this.listeners.fireAfterAction(this.actionType, -1, this.arguments);
   }
}
