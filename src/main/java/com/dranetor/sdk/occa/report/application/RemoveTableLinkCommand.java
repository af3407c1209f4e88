package com.dranetor.sdk.occa.report.application;

/**
 * Removes the table link at a position of the database.
 */
public class RemoveTableLinkCommand extends ControllerCommand
{
    public void execute()
    {
        database().removeTableLinkAt(getIndex());
    }
}
