package com.dranetor.sdk.occa.report.application;

/**
 * Removes the result field at a position.
 */
public class RemoveResultFieldCommand extends ControllerCommand
{
    public void execute()
    {
        dataDef().getResultFieldController().removeResultField(getIndex());
    }
}
