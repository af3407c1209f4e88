package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Tells document listeners what happened to a client document; for property changes the caller
 * names the property, which no listener reads.
 */
public class DocumentEvent extends EventObject
{
    public DocumentEvent(Object source, String propertyName)
    {
        super(source);
    }
}
