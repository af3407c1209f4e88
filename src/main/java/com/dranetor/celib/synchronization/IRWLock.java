package com.dranetor.celib.synchronization;

/**
 * A read/write lock: many readers or one writer. Each forReading/forWriting is paired with release.
 */
public interface IRWLock
{
    void forReading() throws SynchronizationException;

    void forWriting() throws SynchronizationException;

    void release() throws SynchronizationException;
}
