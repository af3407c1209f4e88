package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a changed parameter field into the parameter field at a position.
 */
public class ReplaceParameterCommand extends ControllerCommand
{
    void setParameter(int index, IParameterField field)
    {
        setItem(index, field);
    }

    public void execute() throws ReportSDKException
    {
        dataDef().getParameterFieldController().replaceParameter(getIndex(), (IParameterField)getItem());
    }
}
