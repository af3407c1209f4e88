package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Imports a picture into a section: the server makes the picture object from the bytes of the
 * arguments (ByteArray, PictureType, Left, Top), and a copy goes into the local section
 * (InsDelGeneric_HostName, at InsDelGeneric_Index).
 */
class ImportPictureAction extends ReportAction
{
    ImportPictureAction()
    {
        this.setUndoable(true);
        this.requestID = RequestID.importPicture;
        this.undoRequestID = RequestID.removeReportObject;
    }

    void setController(ReportDefController reportDefController)
    {
        controller = reportDefController;
        listeners = new Listeners(reportDefController);
    }

    void setData(PropertyBag data)
    {
        arguments = data;
    }

    void execute() throws ReportSDKException
    {
        listeners.fireBeforeAction(actionType, -1, arguments);
        arguments.put("InsDelGeneric_Object", sendRequest(!batched).getResultObj());
        ((ReportDefController)controller).getReportObjectController().reinsertObject(arguments);
        listeners.fireAfterAction(actionType, -1, arguments);
    }
}
