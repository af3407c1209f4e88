package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Tells document listeners what happened to a client document; for property changes it names the
 * property.
 */
public class DocumentEvent extends EventObject
{
    private final String propertyName;

    public DocumentEvent(Object source, String propertyName)
    {
        super(source);
        this.propertyName = propertyName;
    }

    public String getPropertyName()
    {
        return propertyName;
    }
}
