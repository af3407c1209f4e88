package com.dranetor.sdk.occa.report.application;

/**
 * Removes the parameter field at a position.
 */
public class RemoveParameterCommand extends ControllerCommand
{
    void init(int index)
    {
        setIndex(index);
    }

    public void execute()
    {
        dataDef().getParameterFieldController().removeFromFields(getIndex());
    }
}
