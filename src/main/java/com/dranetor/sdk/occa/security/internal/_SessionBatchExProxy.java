/*
 * Adds the batch operation Process to the session proxy and sends it through the same reflective
 * call path as the other session operations.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

/**
 * The session service with its rights batches, called through the session's managed service.
 */
class _SessionBatchExProxy extends _SessionExProxy implements SessionBatchExOperations
{
    _SessionBatchExProxy(IManagedService handler)
    {
        super(handler);
    }

    public void Process(BatchInChunk[] input, BatchOutStreamHolder output) throws oca_abuse
    {
        // Process returns nothing; the answer comes back in the output holder, which the caller
        // reads after the call.
        call("Process", new Class[] {BatchInChunk[].class, BatchOutStreamHolder.class}, new Object[] {input, output});
    }
}
