/*
 * Keeps ManagedService objects in a map and keeps expired sessions as "uri|server name" strings.
 * get reuses a live entry or makes one, then fetches its stub outside the lock. remove and
 * logoffSession take entries out under the lock and terminate them only after leaving it, so a
 * helper's release call never runs while this object is locked. Expiry and logoff work per session
 * key, so they reach every id and service of that URI on that server.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cache of the managed services, by id, service, server and session URI, and the sessions that
 * were expired or logged off.
 */
class ManagedSessions
{
    private final ServiceMgr m_mgr;
    private final Map m_services = new HashMap();
    private final Set m_expired = new HashSet();

    ManagedSessions(ServiceMgr mgr)
    {
        m_mgr = mgr;
    }

    private static List key(String id, String svc, ServerSpec spec, String uri)
    {
        // The ServerSpec is copied, so later changes to the caller's object leave the key
        // unchanged. List equality compares the four elements one by one.
        return Arrays.asList(new Object[] {id, svc, new ServerSpec(spec), uri});
    }

    private static String sessionKey(String uri, ServerSpec spec)
    {
        // Leaves out id and service. Example: uri "u1" on server "srvA" gives "u1|srvA".
        return uri + "|" + spec.getName();
    }

    /** Returns the cached service or makes one; its stub is fetched now, so a failure shows here. */
    IManagedService get(String id, String svc, ServerSpec spec, String uri, String token, IManagedService.IHelperFactory factory)
        throws OCAFrameworkException
    {
        List k = key(id, svc, spec, uri);
        ManagedService ms;
        synchronized(this)
        {
            ms = (ManagedService)m_services.get(k);
            // A terminated entry is never reused; it is replaced below.
            if(ms != null && ms.isDead())
            {
                m_services.remove(k);
                ms = null;
            }
            if(ms == null)
            {
                // Making a new service clears the session's expired mark, so invoke works again
                // for that session.
                m_expired.remove(sessionKey(uri, spec));
                ms = new ManagedService(svc, new ServerSpec(spec), uri, token, factory.makeHelper(), this);
                m_services.put(k, ms);
            }
        }
        try
        {
            // Runs outside the lock so a slow fetch does not block other callers. On failure, the
            // entry is removed and terminated, so the next get makes a new one.
            ms.stub();
        }
        catch(OCAFrameworkException e)
        {
            remove(id, svc, spec, uri);
            throw e;
        }
        return ms;
    }

    void remove(String id, String svc, ServerSpec spec, String uri)
    {
        ManagedService ms;
        synchronized(this)
        {
            ms = (ManagedService)m_services.remove(key(id, svc, spec, uri));
        }
        // Terminates outside the lock; the entry is already gone from the map.
        if(ms != null)
            ms.terminate(null);
    }

    synchronized void expireSession(String uri, ServerSpec spec)
    {
        m_expired.add(sessionKey(uri, spec));
    }

    synchronized boolean isSessionExpired(String uri, ServerSpec spec)
    {
        return m_expired.contains(sessionKey(uri, spec));
    }

    /** Ends every service of the session. */
    void logoffSession(String uri, ServerSpec spec)
    {
        String sk = sessionKey(uri, spec);
        List ended = new java.util.ArrayList();
        synchronized(this)
        {
            for(Iterator it = m_services.values().iterator(); it.hasNext();)
            {
                ManagedService ms = (ManagedService)it.next();
                // Compares the rebuilt session key, so services of every id and service name
                // match.
                if(sk.equals(sessionKey(ms.getURI(), ms.getSvr())))
                {
                    ended.add(ms);
                    it.remove();
                }
            }
        }
        for(Iterator it = ended.iterator(); it.hasNext();)
            ((ManagedService)it.next()).terminate(null);
    }

    /** Drops dead services; with restart, ends all of them. */
    synchronized void pulse(boolean restart)
    {
        for(Iterator it = m_services.values().iterator(); it.hasNext();)
        {
            ManagedService ms = (ManagedService)it.next();
            // With restart, every service is terminated and so marked dead, and all are removed.
            // Without it, only services that are already dead go.
            if(restart)
                ms.terminate(null);
            if(ms.isDead())
                it.remove();
        }
    }

    /** Puts, for each held service, "svc@server" under its session URI. */
    synchronized void getServiceInfo(Map serviceInfoMap)
    {
        for(Iterator it = m_services.values().iterator(); it.hasNext();)
        {
            ManagedService ms = (ManagedService)it.next();
            // Services of one URI share one key, so the map keeps whichever of them the iteration
            // reaches last.
            serviceInfoMap.put(ms.getURI(), ms.getSvc() + "@" + ms.getSvr().getName());
        }
    }
}
