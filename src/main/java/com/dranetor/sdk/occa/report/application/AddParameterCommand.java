/*
 * Stores a parameter field and its target position in the arguments as Index and Item. Execute
 * inserts the field through the data definition's parameter controller and keeps the position it
 * got in resultIndex.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a parameter field at a position (-1 appends).
 */
public class AddParameterCommand extends ControllerCommand
{
    void setParameter(int index, IParameterField field)
    {
        setItem(index, field);
    }

    void addAt(int index, IParameterField field)
    {
        setItem(index, field);
    }

    public void execute() throws ReportSDKException
    {
        resultIndex = dataDef().getParameterFieldController().insertParameter(getIndex(), (IParameterField)getItem());
    }
}
