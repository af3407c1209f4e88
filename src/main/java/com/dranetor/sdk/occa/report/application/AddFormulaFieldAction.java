package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFormulaField;

/**
 * Adds a formula field to the data definition at a position (-1 appends).
 */
public class AddFormulaFieldAction extends ControllerCommand
{
    void setFormulaField(int index, IFormulaField field)
    {
        setItem(index, field);
    }

    int getNewIndex()
    {
        return resultIndex;
    }

    public void execute()
    {
        resultIndex = dataDef().getFormulaFieldController().insertFormulaField(getIndex(), (IFormulaField)getItem());
    }
}
