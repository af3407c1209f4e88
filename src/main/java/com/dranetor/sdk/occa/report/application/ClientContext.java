package com.dranetor.sdk.occa.report.application;

/**
 * Names the document that a controller or an agent works for.
 */
public class ClientContext
{
    public ClientDocument document = null;
}
