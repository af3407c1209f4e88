package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes a chart object from the report; the server applies it when the client has no report definition of its own.
 */
public class RemoveChartCommand extends ControllerCommand
{
    void setChartObject(IChartObject chartObject)
    {
        arguments.put("Item", chartObject);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().removeChartObject((IChartObject)getItem());
    }
}
