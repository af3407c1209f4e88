package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change reported by the rowset controller: a kind (cache status, browse mode, batch or totaller
 * change, search source or group path) and up to two objects that go with it.
 */
public class RowsetEvent extends EventObject
{
    private Object kind;
    private Object data;
    private Object extra;

    RowsetEvent(Object source, Object kind, Object data)
    {
        this(source, kind, data, null);
    }

    RowsetEvent(Object source, Object kind, Object data, Object extra)
    {
        super(source);
        this.kind = kind;
        this.data = data;
        this.extra = extra;
    }

    /** The cache status, or null when the event is of another kind. */
    public CacheStatus getCacheStatus()
    {
        return kind instanceof CacheStatus ? (CacheStatus) kind : null;
    }
}
