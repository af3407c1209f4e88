package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFormulaField;

/**
 * Copies a changed formula field into the formula field at a position.
 */
public class ModifyFormulaFieldAction extends ControllerCommand
{
    void setModifiedField(int index, IFormulaField field)
    {
        setItem(index, field);
    }

    public void execute()
    {
        dataDef().getFormulaFieldController().updateFormulaField(getIndex(), (IFormulaField)getItem());
    }
}
