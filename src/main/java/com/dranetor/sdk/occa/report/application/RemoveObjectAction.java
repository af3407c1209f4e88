package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the report object at a position of a section (arguments InsDelGeneric_HostName, InsDelGeneric_Index).
 */
public class RemoveObjectAction extends ControllerCommand
{
    void setData(PropertyBag data)
    {
        setArguments(data);
    }

    /** Whether a section format change removes the object; applying the removal does not depend on it. */
    void setRemovedBySubSectionFormat(boolean removedBySubSectionFormat)
    {
        arguments.putBooleanValue("RemovedBySubSectionFormat", removedBySubSectionFormat);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().getReportObjectController().undoInsertObject(arguments);
    }
}
