package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change of the database model: its kind and the changed object. The callers also pass the index
 * and, for a changed data source, the old and new table aliases, which no listener reads.
 */
public class DatabaseEvent extends EventObject
{
    private DatabaseEventKind eventKind;
    private Object changedObject;

    DatabaseEvent(Object source, DatabaseEventKind eventKind, int index, Object changedObject)
    {
        this(source, eventKind, index, changedObject, null, null);
    }

    DatabaseEvent(Object source, DatabaseEventKind eventKind, int index, Object changedObject,
                  String oldAlias, String newAlias)
    {
        super(source);
        this.eventKind = eventKind;
        this.changedObject = changedObject;
    }

    public DatabaseEventKind getEventKind()
    {
        return eventKind;
    }

    public Object getChangedObject()
    {
        return changedObject;
    }
}
