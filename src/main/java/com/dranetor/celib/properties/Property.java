/*
 * Holds a property's fixed id and flags with a changeable value, and reads that value as a nested
 * bag, string, int or boolean.
 */
package com.dranetor.celib.properties;

/**
 * One entry of a PropertyBag: its id, its value (a PropertyBag when it is a container) and flags.
 */
public class Property
{
    private final Object m_id;
    private Object m_value;
    private final int m_flags;

    public Property(Object id, Object value, int flags)
    {
        m_id = id;
        m_value = value;
        m_flags = flags;
    }

    public Object getID()
    {
        return m_id;
    }

    public int getFlags()
    {
        return m_flags;
    }

    public Object getValue()
    {
        return m_value;
    }

    public void setValue(Object value)
    {
        m_value = value;
    }

    public boolean isContainer()
    {
        return m_value instanceof PropertyBag;
    }

    public PropertyBag getPropertyBag()
    {
        // A null value comes back as null; any other value that is not a bag throws
        // ClassCastException.
        return (PropertyBag)m_value;
    }

    public String getString()
    {
        return m_value == null ? null : m_value.toString();
    }

    public int getInt()
    {
        // Non-numbers are parsed from their text, so null or text like "2.5" throws
        // NumberFormatException.
        return m_value instanceof Number ? ((Number)m_value).intValue() : Integer.parseInt(getString());
    }

    public boolean getBoolean()
    {
        // Other values are true only when their text equals "true" ignoring case, so null gives
        // false.
        return m_value instanceof Boolean ? ((Boolean)m_value).booleanValue() : Boolean.valueOf(getString()).booleanValue();
    }

    public String toString()
    {
        return m_id + "=" + m_value;
    }
}
