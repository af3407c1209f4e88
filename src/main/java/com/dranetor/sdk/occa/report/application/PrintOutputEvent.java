package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change of the print options; carries the options after the change.
 */
public class PrintOutputEvent extends EventObject
{
    private Object printOptions;

    PrintOutputEvent(Object source, Object printOptions)
    {
        super(source);
        this.printOptions = printOptions;
    }
}
