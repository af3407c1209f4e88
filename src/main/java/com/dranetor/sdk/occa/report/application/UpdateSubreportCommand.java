package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IParameterField;

/**
 * Copies the current values of a parameter field into the subreport parameter of the same report and name.
 */
public class UpdateSubreportCommand extends ControllerCommand
{
    void setParameter(IParameterField oldField, IParameterField newField)
    {
        arguments.put("Item", oldField);
        arguments.put("NewItem", newField);
    }

    public void execute()
    {
        dataDef().getParameterFieldController().copyCurrentValues((IParameterField)getItem(), (IParameterField)arguments.get("NewItem"));
    }
}
