package com.dranetor.sdk.holder.internal;

/**
 * Out parameter holding an int.
 */
public class IntHolder
{
    private int m_value;

    public int get()
    {
        return m_value;
    }

    public void set(int value)
    {
        m_value = value;
    }
}
