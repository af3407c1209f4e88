package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a changed custom function into the one at a position, between changing and changed events.
 */
public class CustomFunctionChange extends ControllerCommand
{
    void setFunction(int index, ICustomFunction function)
    {
        setItem(index, function);
    }

    public void execute() throws ReportSDKException
    {
        CustomFunctionController c = (CustomFunctionController)controller;
        c.fireEvent(ControllerEventKind.changing, new CustomFunctionControllerEvent(c));
        c.updateCustomFunction(getIndex(), (ICustomFunction)getItem());
        c.fireEvent(ControllerEventKind.changed, new CustomFunctionControllerEvent(c));
    }
}
