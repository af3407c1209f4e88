package com.dranetor.sdk.properties;

/**
 * A set of properties keyed by property id.
 */
public interface IProperties
{
    /** Null when there is no such property. */
    IProperty getProperty(Object id);

    String getString(Object id);

    /** Sets the value of an existing property, or adds it. */
    void setProperty(Object id, Object value);

    /** Adds (or replaces) the property with these flags. */
    IProperty add(Object id, Object value, int flags);
}
