package com.dranetor.enterprise.ocaframework;

/**
 * Body of the session clean-up thread: every interval it drops dead managed services and failed
 * server entries.
 */
class ActiveScanner implements Runnable
{
    private final ServiceMgr m_mgr;
    private final long m_interval;

    ActiveScanner(ServiceMgr mgr, long interval)
    {
        m_mgr = mgr;
        m_interval = interval;
    }

    public void run()
    {
        try
        {
            while(true)
            {
                Thread.sleep(m_interval);
                m_mgr.pulse(false);
                m_mgr.manageCache(false);
            }
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
