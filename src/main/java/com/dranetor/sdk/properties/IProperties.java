package com.dranetor.sdk.properties;

/**
 * A set of properties keyed by property id.
 */
public interface IProperties
{
    /** Null when there is no such property. */
    IProperty getProperty(Object id);

    String getString(Object id);
}
