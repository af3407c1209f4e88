/*
 * Wraps a ReentrantReadWriteLock and keeps a per-thread stack of taken locks, so release unlocks
 * the kind taken last.
 */
package com.dranetor.celib.synchronization;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Reentrant read/write lock; release undoes the calling thread's latest forReading/forWriting.
 */
public class RWLock implements IRWLock
{
    private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();
    /**
     * Each thread gets its own stack on first use.
     */
    private final ThreadLocal m_held = new ThreadLocal()
    {
        protected Object initialValue()
        {
            return new ArrayDeque();
        }
    };

    public void forReading() throws SynchronizationException
    {
        acquire(m_lock.readLock());
    }

    public void forWriting() throws SynchronizationException
    {
        // Taking the write lock while holding only read holds would block forever, so this fails
        // fast; a thread that already writes may still take further holds.
        if(m_lock.getReadHoldCount() > 0 && !m_lock.isWriteLockedByCurrentThread())
            throw new SynchronizationException("cannot upgrade a read lock to a write lock");
        acquire(m_lock.writeLock());
    }

    public void release() throws SynchronizationException
    {
        Deque held = (Deque)m_held.get();
        if(held.isEmpty())
            throw new SynchronizationException("release without a lock held by this thread");
        ((Lock)held.pop()).unlock();
    }

    private void acquire(Lock lock)
    {
        // Pushing after locking means the stack never lists a lock that is not yet held.
        lock.lock();
        ((Deque)m_held.get()).push(lock);
    }
}
