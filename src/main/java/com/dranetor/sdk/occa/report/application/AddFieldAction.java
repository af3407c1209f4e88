package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a field object into a section and its field into the result fields (arguments InsDelGeneric_HostName, InsDelGeneric_Index, InsDelGeneric_Object, Field, FieldIndex).
 */
public class AddFieldAction extends ControllerCommand
{
    void setData(PropertyBag data)
    {
        setArguments(data);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportObjectController().insertFieldObject(arguments);
    }
}
