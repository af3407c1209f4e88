/*
 * Keeps a record for each server reached through the manager's ORB, plus a set of the CMS names
 * met. validateServer is where probing happens: it builds a corbaloc address from the server name,
 * turns it into an object, calls _non_existent on it with the manager's timeout policy applied,
 * and records the name as valid with that address or as failed. getOSCAFactoryIOR returns a
 * recorded valid address without probing and otherwise falls through to validateServer, as do
 * redirect, bootstrap, ping and pingServers. Every access to m_servers locks that map; the CMS set
 * is a synchronized set, locked explicitly while it is iterated.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import org.omg.CORBA.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds servers and keeps what it learnt of them. A server is named "host:port" (an empty name
 * stands for the spec's CMS); its factory is the object "OSCAFactory" at that address
 * (corbaloc). A server is valid once its factory answered, failed once a call to it failed.
 */
class ServerController
{
    /**
     * Used only by pingServers, to note a server that does not answer.
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServerController");
    /**
     * Supplies the ORB that turns addresses into objects, and the timeout policy applied before
     * each probe.
     */
    private final ServiceMgr m_mgr;
    /** server name to Entry */
    private final Map m_servers = new HashMap();
    /** names of the CMS servers (kind "aps") met */
    private final Set m_apsCache = Collections.synchronizedSet(new HashSet());
    private IDirectory m_bootstrapDirectory;
    private IDirectory m_directory;

    /**
     * One server's record: ior is the address that answered, and failed is set by markFailed. A
     * failed entry may have no address if the server was never reached; getOSCAFactoryIOR ignores
     * failed entries, so the next call probes again.
     */
    private static class Entry
    {
        String ior;
        boolean failed;
    }

    /** A server as getOSCAFactoryIORInfo hands it out: SI_NAME its name, SI_ID its factory IOR. */
    private static class ServerInfo extends PropertyBag implements IPropertyBag
    {
    }

    ServerController(ServiceMgr mgr)
    {
        m_mgr = mgr;
    }

    /**
     * The cache key for a spec: its name, or the APS name when the name is empty. For example,
     * name "" with APS "cms1:6400" gives "cms1:6400". An empty result means neither was set, and
     * validateServer rejects it.
     */
    static String serverName(ServerSpec spec)
    {
        return spec.getName().length() != 0 ? spec.getName() : spec.getAPS();
    }

    Set getAPSCache()
    {
        return m_apsCache;
    }

    /**
     * Duplicate names collapse because the cache is a set; names merged here are not probed or
     * recorded in m_servers.
     */
    void merge(Set servers)
    {
        m_apsCache.addAll(servers);
    }

    void setBootstrapDirectory(IDirectory directory)
    {
        m_bootstrapDirectory = directory;
    }

    void setDirectory(IDirectory directory)
    {
        m_directory = directory;
    }

    /**
     * Fast path: a recorded entry that has not failed returns its address with no network call.
     * The lock is released before validateServer, so no thread waits on m_servers during a remote
     * call.
     */
    String getOSCAFactoryIOR(ServerSpec spec, String moniker) throws OCAFrameworkException
    {
        synchronized(m_servers)
        {
            Entry e = (Entry)m_servers.get(serverName(spec));
            if(e != null && !e.failed)
                return e.ior;
        }
        return validateServer(spec, moniker);
    }

    /** Asks the server's factory whether it is there; records it valid and returns its IOR. */
    String validateServer(ServerSpec spec, String moniker) throws OCAFrameworkException
    {
        String name = serverName(spec);
        // An empty name cannot form an address, so it fails as a communication error with no
        // cause.
        if(name.length() == 0)
            throw new OCAFrameworkException.CommunicationError(name, null);
        // For example, "cms1:6400" gives "corbaloc:iiop:1.2@cms1:6400/OSCAFactory", which is
        // stored and returned on success.
        String ior = "corbaloc:iiop:1.2@" + name + "/OSCAFactory";
        boolean gone;
        try
        {
            // Any CORBA system exception raised while resolving or probing counts as unreachable
            // and marks the name failed.
            gone = m_mgr.setTimeoutPolicy(m_mgr.getORB().string_to_object(ior))._non_existent();
        }
        catch(SystemException e)
        {
            markFailed(name);
            throw new OCAFrameworkException.CommunicationError(name, e);
        }
        // The object answered that it does not exist: this is also recorded as failed, with no
        // cause.
        if(gone)
        {
            markFailed(name);
            throw new OCAFrameworkException.CommunicationError(name, null);
        }
        synchronized(m_servers)
        {
            // A new Entry replaces any failed one, which clears the failed flag.
            Entry e = new Entry();
            e.ior = ior;
            m_servers.put(name, e);
        }
        // Only specs of kind "aps" join the CMS set; ping and pingServers probe with kind "", so
        // they never add to it.
        if("aps".equals(spec.getKind()))
            m_apsCache.add(name);
        return ior;
    }

    /**
     * Creates an entry with no address if the name was never seen, so that isServerFailed reports
     * true for it afterwards.
     */
    private void markFailed(String name)
    {
        synchronized(m_servers)
        {
            Entry e = (Entry)m_servers.get(name);
            if(e == null)
            {
                e = new Entry();
                m_servers.put(name, e);
            }
            e.failed = true;
        }
    }

    void invalidateServer(ServerSpec spec, String moniker)
    {
        markFailed(serverName(spec));
    }

    /**
     * After removal the server is neither valid nor failed, and the next getOSCAFactoryIOR probes
     * it.
     */
    void flushServer(ServerSpec spec)
    {
        synchronized(m_servers)
        {
            m_servers.remove(serverName(spec));
        }
    }

    boolean isServerFailed(ServerSpec spec)
    {
        synchronized(m_servers)
        {
            Entry e = (Entry)m_servers.get(serverName(spec));
            return e != null && e.failed;
        }
    }

    boolean isServerValid(ServerSpec spec)
    {
        synchronized(m_servers)
        {
            Entry e = (Entry)m_servers.get(serverName(spec));
            return e != null && !e.failed;
        }
    }

    void redirectServer(ServerSpec spec, String moniker) throws OCAFrameworkException
    {
        // Marking the server failed first means that, if the new probe throws, the record stays
        // failed instead of keeping the old valid address.
        invalidateServer(spec, moniker);
        validateServer(spec, moniker);
    }

    void bootstrapAPS(String aps) throws OCAFrameworkException
    {
        // Name and APS are both aps and the kind is "aps", so a successful probe also adds aps to
        // the CMS set.
        validateServer(new ServerSpec(aps, "aps", aps, "@____BOOTSTRAPCLUSTER"), "");
    }

    void buildAPSInfo(ServerSpec spec, String moniker) throws OCAFrameworkException
    {
        validateServer(spec, moniker);
    }

    /** The CMS servers met; with activeOnly, those not failed. */
    String[] getClusterMembers(ServerSpec spec, boolean activeOnly)
    {
        List names = new ArrayList();
        // Iterating a synchronized set needs its lock; isServerValid takes the m_servers lock
        // inside it, so this lock order is the CMS set first, then m_servers.
        synchronized(m_apsCache)
        {
            for(Iterator it = m_apsCache.iterator(); it.hasNext();)
            {
                String name = (String)it.next();
                // A temporary spec with a non-empty name resolves to that same name as key, so
                // validity is looked up by name alone.
                if(!activeOnly || isServerValid(new ServerSpec(name, "aps", name)))
                    names.add(name);
            }
        }
        // Sorted by name: for example {"b:1", "a:2"} comes back as ["a:2", "b:1"].
        Collections.sort(names);
        return (String[])names.toArray(new String[names.size()]);
    }

    int getServerCount(ServerSpec spec, boolean membersOnly)
    {
        // With membersOnly, failed CMS names count too; without it, every record counts, valid or
        // failed.
        if(membersOnly)
            return getClusterMembers(spec, false).length;
        synchronized(m_servers)
        {
            return m_servers.size();
        }
    }

    /** The valid servers, each as a bag of its name and factory IOR. */
    Set getOSCAFactoryIORInfo(ServerSpec spec, String moniker)
    {
        Set result = new HashSet();
        synchronized(m_servers)
        {
            for(Iterator it = m_servers.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry me = (Map.Entry)it.next();
                Entry e = (Entry)me.getValue();
                // Only valid entries are listed, and a valid entry always has an address; each
                // property is added with flags 0.
                if(e.failed)
                    continue;
                ServerInfo info = new ServerInfo();
                info.addItem(PropertyIDs.SI_NAME, me.getKey(), 0);
                info.addItem(PropertyIDs.SI_ID, e.ior, 0);
                result.add(info);
            }
        }
        return result;
    }

    /** Probes the server proxyKey; each service id maps to whether the server answered. */
    Map ping(String proxyKey, String[] serviceIDs)
    {
        boolean alive;
        try
        {
            // Every service id gets the same value: for example, ids {"a", "b"} for a dead server
            // give {a=false, b=false}. An empty proxyKey also gives false.
            validateServer(new ServerSpec(proxyKey, "", proxyKey), "");
            alive = true;
        }
        catch(OCAFrameworkException e)
        {
            alive = false;
        }
        Map result = new HashMap();
        for(int i = 0; i < serviceIDs.length; i++)
            result.put(serviceIDs[i], Boolean.valueOf(alive));
        return result;
    }

    /** Probes every known server again. */
    void pingServers()
    {
        String[] names;
        synchronized(m_servers)
        {
            // The names are copied under the lock and probed without it, so no remote call holds
            // m_servers; servers added meanwhile are not probed.
            names = (String[])m_servers.keySet().toArray(new String[0]);
        }
        for(int i = 0; i < names.length; i++)
        {
            try
            {
                validateServer(new ServerSpec(names[i], "", names[i]), "");
            }
            catch(OCAFrameworkException e)
            {
                // validateServer has already recorded the failure; this only logs it.
                if(LOG.isInfoEnabled())
                    LOG.info("pingServers(): " + names[i] + " does not answer");
            }
        }
    }

    /** Forgets failed servers; with restart, every server. */
    void manageCache(boolean restart)
    {
        synchronized(m_servers)
        {
            // Iterator.remove deletes from the map itself; with restart false, valid entries are
            // kept.
            for(Iterator it = m_servers.values().iterator(); it.hasNext();)
            {
                Entry e = (Entry)it.next();
                if(restart || e.failed)
                    it.remove();
            }
        }
    }
}
