package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a changed summary field into the result field at a position.
 */
public class SummaryFieldModifyAction extends ControllerCommand
{
    void setTarget(int index, ISummaryField field)
    {
        setItem(index, field);
    }

    public void execute() throws ReportSDKException
    {
        dataDef().getResultFieldController().updateField(getIndex(), (ISummaryField)getItem());
    }
}
