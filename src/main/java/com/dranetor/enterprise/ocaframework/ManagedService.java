package com.dranetor.enterprise.ocaframework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The IManagedService that ManagedSessions hands out and caches.
 */
class ManagedService implements IManagedService
{
    private final String m_svc;
    private final ServerSpec m_spec;
    private final String m_uri;
    private final String m_token;
    private final IStubHelper m_helper;
    private final ManagedSessions m_sessions;
    private Object m_stub;
    private boolean m_dead;

    ManagedService(String svc, ServerSpec spec, String uri, String token, IStubHelper helper, ManagedSessions sessions)
    {
        m_svc = svc;
        m_spec = spec;
        m_uri = uri;
        m_token = token;
        m_helper = helper;
        m_sessions = sessions;
    }

    public String getAPS() { return m_spec.getAPS(); }
    public IStubHelper getHelper() { return m_helper; }
    public String getSvc() { return m_svc; }
    public ServerSpec getSvr() { return m_spec; }
    public String getToken() { return m_token; }
    public String getURI() { return m_uri; }
    public synchronized boolean isDead() { return m_dead; }

    /** Fetches the stub when none is held; the first call throws its own failure. */
    synchronized Object stub() throws OCAFrameworkException
    {
        if(m_stub == null)
            m_stub = m_helper.narrow(m_helper.getService(m_svc, m_spec, m_uri, m_token));
        return m_stub;
    }

    /**
     * Calls the method on the stub. A failure the helper calls recoverable drops the stub and the
     * call is made once more on a stub fetched anew, unless the context's SERVICE_NO_RETRIES is set.
     */
    public Object invoke(Method method, Object[] args, Map context) throws Exception
    {
        if(m_sessions.isSessionExpired(m_uri, m_spec))
            throw new ManagedExpiredException(m_uri);
        for(int attempt = 0; ; attempt++)
        {
            Object stub = stub();
            try
            {
                return method.invoke(stub, args);
            }
            catch(InvocationTargetException e)
            {
                Throwable cause = e.getCause();
                if(!m_helper.isRecoverable(cause))
                    throw cause instanceof Exception ? (Exception)cause : new RuntimeException(cause);
                drop(stub);
                if(attempt > 0 || (context != null && Boolean.TRUE.equals(context.get("SERVICE_NO_RETRIES"))))
                    throw new ManagedServiceRetryException(m_svc, cause);
            }
        }
    }

    private synchronized void drop(Object stub)
    {
        if(m_stub == stub)
            m_stub = null;
    }

    /** Releases the stub on the server and marks this service dead. */
    public void terminate(Exception e)
    {
        Object stub;
        synchronized(this)
        {
            stub = m_stub;
            m_stub = null;
            m_dead = true;
        }
        if(stub != null && m_helper.isStateful())
        {
            try
            {
                m_helper.release(stub);
            }
            catch(RuntimeException ignored)
            {
                // the server may already be gone
            }
        }
    }
}
