package com.dranetor.sdk.occa.security.internal;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A value of each security session, made by initialValue at the first get for that session and
 * dropped with the session.
 */
public class SessionLocal
{
    private final Map values = new WeakHashMap();

    public synchronized Object get(ISecuritySession session)
    {
        if (!values.containsKey(session))
            values.put(session, initialValue());
        return values.get(session);
    }

    protected Object initialValue()
    {
        return null;
    }
}
