package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change of a custom function.
 */
public class CustomFunctionControllerEvent extends EventObject
{
    CustomFunctionControllerEvent(Object source)
    {
        super(source);
    }
}
