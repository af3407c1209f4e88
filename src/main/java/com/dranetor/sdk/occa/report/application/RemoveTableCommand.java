package com.dranetor.sdk.occa.report.application;

/**
 * Removes the table at a position of the database.
 */
public class RemoveTableCommand extends ControllerCommand
{
    public void execute()
    {
        database().removeTableAt(getIndex());
    }
}
