package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Moves a group and its areas from one position to another (arguments From and To).
 */
public class MoveGroupCommand extends ControllerCommand
{
    /** The arguments that move the group back are not kept: nothing undoes a command. */
    void setArguments(PropertyBag args, PropertyBag undoArgs)
    {
        setArguments(args);
    }

    public void execute() throws ReportSDKException
    {
        reportDef().applyAreaSwap(arguments);
    }
}
