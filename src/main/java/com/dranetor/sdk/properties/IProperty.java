package com.dranetor.sdk.properties;

/**
 * One property of an IProperties.
 */
public interface IProperty
{
    Object getValue();
}
