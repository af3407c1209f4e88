package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change of the database model: its kind, the index and the changed object, and for a changed
 * data source the old and new table aliases.
 */
public class DatabaseEvent extends EventObject
{
    private DatabaseEventKind eventKind;
    private int index;
    private Object changedObject;
    private String oldAlias;
    private String newAlias;

    DatabaseEvent(Object source, DatabaseEventKind eventKind, int index, Object changedObject)
    {
        this(source, eventKind, index, changedObject, null, null);
    }

    DatabaseEvent(Object source, DatabaseEventKind eventKind, int index, Object changedObject,
                  String oldAlias, String newAlias)
    {
        super(source);
        this.eventKind = eventKind;
        this.index = index;
        this.changedObject = changedObject;
        this.oldAlias = oldAlias;
        this.newAlias = newAlias;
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
