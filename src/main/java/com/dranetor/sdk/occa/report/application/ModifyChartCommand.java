package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Replaces the chart object of a name; the server applies it when the client has no report definition of its own.
 */
public class ModifyChartCommand extends ControllerCommand
{
    void setChartObject(String name, IChartObject chartObject)
    {
        arguments.put("Name", name);
        arguments.put("Item", chartObject);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().modifyChartObject((IChartObject)reportDef().findObjectByName((String)arguments.get("Name")), (IChartObject)getItem());
    }
}
