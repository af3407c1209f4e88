package com.dranetor.sdk.occa.report.application;

/**
 * Receives the changes of the print options.
 */
public interface IPrintOutputControllerEventListener
{
    void onChanged(PrintOutputEvent event);
    void onChanging(PrintOutputEvent event);
}
