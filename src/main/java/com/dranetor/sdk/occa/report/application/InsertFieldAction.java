package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes a field object from a section and its field from the result fields (the arguments of AddFieldAction).
 */
public class InsertFieldAction extends ControllerCommand
{
    void setData(PropertyBag data)
    {
        setArguments(data);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportObjectController().undoFieldInsert(arguments);
    }
}
