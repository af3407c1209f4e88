package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.sdk.exception.SDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues rights requests. While active (an open batch) submit only queues; otherwise submit sends
 * at once. Sending hands the queue to the input processor, which makes the server call, then
 * its answer to the output listener; then the helper is empty and inactive again.
 */
class BatchHelper
{
    interface BatchInputProcessor
    {
        /** Sends helper.input() and returns the answer chunks. */
        List batchProcess(BatchHelper helper) throws SDKException;
    }

    interface BatchOutputListener
    {
        /** Reads helper.output(), paired with helper.input(). */
        void batchOutput(BatchHelper helper) throws SDKException;
    }

    private final BatchInputProcessor m_processor;
    private final BatchOutputListener m_listener;
    private final List m_input = new ArrayList();
    private List m_output = new ArrayList();
    private boolean m_active;

    /** The processor makes the call on the stub. */
    BatchHelper(SessionBatchExOperations stub, BatchInputProcessor processor, BatchOutputListener listener)
    {
        m_processor = processor;
        m_listener = listener;
    }

    boolean isActive()
    {
        return m_active;
    }

    void setActive(boolean active)
    {
        m_active = active;
    }

    List input()
    {
        return m_input;
    }

    List output()
    {
        return m_output;
    }

    int submit(BatchInChunk chunk) throws SDKException
    {
        m_input.add(chunk);
        if(!m_active)
            process();
        return 0;
    }

    void process() throws SDKException
    {
        try
        {
            if(!m_input.isEmpty())
            {
                m_output = m_processor.batchProcess(this);
                m_listener.batchOutput(this);
            }
        }
        finally
        {
            clear();
        }
    }

    void clear()
    {
        m_input.clear();
        m_output = new ArrayList();
        m_active = false;
    }
}
