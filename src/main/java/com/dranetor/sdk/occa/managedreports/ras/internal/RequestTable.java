package com.dranetor.sdk.occa.managedreports.ras.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests that wait for their answers, by request ID: the lock that each one waits on, and its
 * answer once it came.
 */
class RequestTable
{
    private final Map locks = new HashMap();
    private final Map responses = new HashMap();

    /** A lock object of this request's own, to wait on until its answer is set. */
    synchronized Integer createLock(int requestID)
    {
        Integer lock = new Integer(requestID);
        locks.put(Integer.valueOf(requestID), lock);
        return lock;
    }

    /** Keeps the answer and wakes the request; the answer to a request that no longer waits is dropped. */
    void setResponse(int requestID, RawResponse response)
    {
        Integer lock;
        synchronized(this)
        {
            lock = (Integer)locks.get(Integer.valueOf(requestID));
            if (lock == null)
                return;
            responses.put(Integer.valueOf(requestID), response);
        }
        synchronized(lock)
        {
            lock.notifyAll();
        }
    }

    synchronized RawResponse getResponse(int requestID)
    {
        return (RawResponse)responses.get(Integer.valueOf(requestID));
    }

    synchronized void release(int requestID)
    {
        locks.remove(Integer.valueOf(requestID));
        responses.remove(Integer.valueOf(requestID));
    }
}
