/*
 * Stores a field and its position as Index and Item. Execute inserts it through the result field
 * controller and keeps the position it got in resultIndex.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Adds a result field at a position (-1 appends).
 */
public class AddResultFieldCommand extends ControllerCommand
{
    void setField(int index, IField field)
    {
        setItem(index, field);
    }

    public void execute() throws ReportSDKException
    {
        resultIndex = dataDef().getResultFieldController().insertField(getIndex(), (IField)getItem());
    }
}
