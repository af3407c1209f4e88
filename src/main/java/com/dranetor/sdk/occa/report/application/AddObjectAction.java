package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a copy of a report object into a section (arguments InsDelGeneric_HostName, InsDelGeneric_Index, InsDelGeneric_Object).
 */
public class AddObjectAction extends ControllerCommand
{
    void setData(PropertyBag data)
    {
        setArguments(data);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportObjectController().reinsertObject(arguments);
    }
}
