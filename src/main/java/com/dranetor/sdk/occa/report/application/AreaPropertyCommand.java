package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Sets properties of an area: ModifyGeneric_HostName names the area, every other entry is a property and its new value.
 */
public class AreaPropertyCommand extends ControllerCommand
{
    /** The old values are not kept: nothing undoes a command. */
    void setPropertyBags(PropertyBag newValues, PropertyBag oldValues)
    {
        setArguments(newValues);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportAreaController().applyBagProperties(arguments);
    }
}
