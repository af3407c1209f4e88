package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a changed report object into the report object of a name (arguments ModifyGeneric_OldName, ModifyGeneric_NewObject).
 */
public class ModifyObjectAction extends ControllerCommand
{
    /** The old state is not kept: nothing undoes a command. */
    void setModifyData(PropertyBag data, PropertyBag undoData)
    {
        setArguments(data);
    }

    /** Whether a section format change makes the change; applying it does not depend on it. */
    void setFromSubSectionFormat(boolean fromSubSectionFormat)
    {
        arguments.putBooleanValue("FromSubSectionFormat", fromSubSectionFormat);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportObjectController().restoreModifiedObject(arguments);
    }
}
