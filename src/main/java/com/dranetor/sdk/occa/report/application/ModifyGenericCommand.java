package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Sets properties of a section: ModifyGeneric_HostName names the section, every other entry is a property and its new value.
 */
public class ModifyGenericCommand extends ControllerCommand
{
    /** The old values are not kept: nothing undoes a command. */
    void setPropertyBags(PropertyBag newValues, PropertyBag oldValues)
    {
        setArguments(newValues);
    }

    /** Whether the section height comes from fitting it to its objects; sent as a property the section does not know. */
    void setAutoFit(boolean autoFit)
    {
        arguments.putBooleanValue("AutoFit", autoFit);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportSectionController().applyModifiedProperties(arguments);
    }
}
