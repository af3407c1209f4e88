package com.dranetor.lifecycle;

/**
 * An object that holds resources until it is disposed.
 */
public interface IDisposable
{
}
