package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a group and its header and footer areas, as described by the arguments (GroupIndex, Group, AreaPair).
 */
public class AddGroupCommand extends ControllerCommand
{
    public void execute() throws ReportSDKException
    {
        reportDef().applyGroupMove(arguments);
    }
}
