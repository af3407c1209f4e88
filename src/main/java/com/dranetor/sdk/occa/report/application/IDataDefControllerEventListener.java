package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Receives the changes of the data definition controller (the field change commands).
 */
public interface IDataDefControllerEventListener
{
    void onAdded(EventObject event);
    void onAdding(EventObject event);
    void onChanged(EventObject event);
    void onChanging(EventObject event);
    void onMoved(EventObject event);
    void onMoving(EventObject event);
    void onRemoved(EventObject event);
    void onRemoving(EventObject event);
}
