/*
 * Callbacks for changes of the database controller, each receiving a DatabaseEvent; an implementer
 * must supply all nine methods, even as empty bodies.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Receives the changes of the database controller.
 */
public interface IDatabaseControllerEventListener
{
    void onAdded(DatabaseEvent event);
    void onAdding(DatabaseEvent event);
    void onAliasChanged(DatabaseEvent event);
    void onChanged(DatabaseEvent event);
    void onChanging(DatabaseEvent event);
    void onDataSourceChanged(DatabaseEvent event);
    void onDataSourceChanging(DatabaseEvent event);
    void onRemoved(DatabaseEvent event);
    void onRemoving(DatabaseEvent event);
}
