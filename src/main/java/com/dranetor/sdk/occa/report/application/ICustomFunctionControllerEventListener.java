package com.dranetor.sdk.occa.report.application;

/**
 * Receives the changes of the custom function controller.
 */
public interface ICustomFunctionControllerEventListener
{
    void onChanged(CustomFunctionControllerEvent event);
    void onChanging(CustomFunctionControllerEvent event);
}
