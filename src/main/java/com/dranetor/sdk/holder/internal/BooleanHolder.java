/*
 * Starts false; set stores the value a callee hands back and get returns it.
 */
package com.dranetor.sdk.holder.internal;

/**
 * Out parameter holding a boolean.
 */
public class BooleanHolder
{
    private boolean m_value;

    public boolean get()
    {
        return m_value;
    }

    public void set(boolean value)
    {
        m_value = value;
    }
}
