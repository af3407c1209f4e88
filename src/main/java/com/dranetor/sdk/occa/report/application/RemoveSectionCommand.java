package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the section at a position of an area (arguments InsDelGeneric_HostName, InsDelGeneric_Index).
 */
public class RemoveSectionCommand extends ControllerCommand
{
    void setPropertyBag(PropertyBag bag)
    {
        setArguments(bag);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportSectionController().removeSectionFromBag(arguments);
    }
}
