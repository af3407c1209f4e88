package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Failure of a security call.
 */
public class SecurityException extends SDKException
{
    public SecurityException(String message)
    {
        super(message, null);
    }

    /** batch() while a batch is open, or commit/rollback while none is. */
    public static class BatchState extends SecurityException
    {
        public BatchState()
        {
            super("batch() must be followed by commit() or rollback() before another batch()");
        }
    }
}
