/*
 * Carries the source, a ReportDefEventKind and the changed object. Both values are set once by the
 * constructor and only read afterwards through the two getters.
 */
package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change of the report definition: the kind of object and the object.
 */
public class ReportDefControllerEvent extends EventObject
{
    private ReportDefEventKind eventKind;
    private Object changedObject;

    /**
     * Package-private, so only code of this package creates these events.
     */
    ReportDefControllerEvent(Object source, ReportDefEventKind eventKind, Object changedObject)
    {
        super(source);
        this.eventKind = eventKind;
        this.changedObject = changedObject;
    }

    public ReportDefEventKind getEventKind()
    {
        return eventKind;
    }

    public Object getChangedObject()
    {
        return changedObject;
    }
}
