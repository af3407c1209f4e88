package com.dranetor.sdk.occamgr.internal;

/**
 * An object that the SDK disposes of when it is no longer used.
 */
public interface IDisposable
{
}
