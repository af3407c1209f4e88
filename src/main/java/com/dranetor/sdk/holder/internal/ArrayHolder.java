/*
 * Set stores the array reference itself and get returns that same reference, null until set.
 */
package com.dranetor.sdk.holder.internal;

/**
 * Out parameter holding an array.
 */
public class ArrayHolder
{
    private Object[] m_value;

    public Object[] get()
    {
        return m_value;
    }

    public void set(Object[] value)
    {
        m_value = value;
    }
}
