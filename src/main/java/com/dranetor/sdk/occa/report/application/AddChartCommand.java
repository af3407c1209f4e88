package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a chart object to the report; the server applies it when the client has no report definition of its own.
 */
public class AddChartCommand extends ControllerCommand
{
    void setChartObject(IChartObject chartObject)
    {
        arguments.put("Item", chartObject);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().addChartObject((IChartObject)getItem());
    }
}
