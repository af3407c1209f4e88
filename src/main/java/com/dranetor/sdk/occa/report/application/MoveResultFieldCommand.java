package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Moves a result field from one position to another, telling the data definition listeners.
 */
public class MoveResultFieldCommand extends ControllerCommand
{
    void setMove(int from, int to)
    {
        setIndices(from, to);
    }

    public void execute() throws ReportSDKException
    {
        dataDef().getReportDefController().swapResultFields(getIndex(), getTo());
    }
}
