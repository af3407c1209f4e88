package com.torvevia.foundation.commandline;

import java.util.HashMap;
import java.util.Map;

/**
 * The process's shared settings. Values set are seen by getProperty once activate is called.
 */
public final class Parameters
{
    private static final Parameters s_instance = new Parameters();
    private final Map m_pending = new HashMap();
    private final Map m_active = new HashMap();

    private Parameters()
    {
    }

    public static Parameters getInstance()
    {
        return s_instance;
    }

    /** A null value is allowed and reads back as null. */
    public synchronized void setProperty(String name, String value)
    {
        m_pending.put(name, value);
    }

    public synchronized String getProperty(String name)
    {
        return (String)m_active.get(name);
    }

    public synchronized void activate()
    {
        m_active.putAll(m_pending);
    }
}
