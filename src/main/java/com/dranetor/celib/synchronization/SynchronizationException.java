package com.dranetor.celib.synchronization;

/**
 * Thrown when a lock is used out of order, e.g. released by a thread that holds none.
 */
public class SynchronizationException extends Exception
{
    public SynchronizationException(String message)
    {
        super(message);
    }
}
