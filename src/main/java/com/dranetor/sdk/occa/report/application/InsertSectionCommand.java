package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts a copy of a section into an area (arguments InsDelGeneric_HostName, InsDelGeneric_Index, InsDelGeneric_Object).
 */
public class InsertSectionCommand extends ControllerCommand
{
    void setPropertyBag(PropertyBag bag)
    {
        setArguments(bag);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportSectionController().insertSectionFromBag(arguments);
    }
}
