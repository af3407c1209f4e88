package com.dranetor.sdk.occa.report.application;

/**
 * Hears the closing, saving and property events of a client document. A pre-event listener that
 * returns true cancels the operation.
 */
public interface IClientDocumentEventListener
{
    public boolean preClosing(DocumentEvent event);

    public void onClosing(DocumentEvent event);

    public void onClosed(DocumentEvent event);

    public boolean preSaving(DocumentEvent event);

    public void onSaving(DocumentEvent event);

    public void onSaved(DocumentEvent event);

    public void onPropertyChanging(DocumentEvent event);

    public void onPropertyChanged(DocumentEvent event);
}
