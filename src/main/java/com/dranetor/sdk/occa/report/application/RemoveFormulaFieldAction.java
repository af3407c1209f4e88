package com.dranetor.sdk.occa.report.application;

/**
 * Removes the formula field at a position.
 */
public class RemoveFormulaFieldAction extends ControllerCommand
{
    void setRemoveIndex(int index)
    {
        setIndex(index);
    }

    public void execute()
    {
        dataDef().getFormulaFieldController().removeFormulaFieldAt(getIndex());
    }
}
