/*
 * Maps a service name to a factory object, made at most once per manager and reused after. The
 * first lookup reads the registrations resource into memory, and later lookups use that copy. A
 * factory is built by reflection the first time its name is asked for, then cached.
 * getOCCAFactory2 is synchronized, so the one lock guards both the lazy load and the cache.
 */
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.exception.SDKRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Finds the factory of an enterprise service by name. The registrations are the resource
 * FACTORIES: service name = factory class (made once, with its no-argument constructor).
 */
public class OCCAMgr
{
    /**
     * A missing resource leaves the registrations empty, and every lookup then returns null.
     */
    public static final String FACTORIES = "com/dranetor/sdk/occamgr/internal/OCCAFactories.properties";
    /**
     * Keys are service names and values are factory instances. It is only touched under the lock
     * of getOCCAFactory2.
     */
    private final Map m_factories = new HashMap();
    /**
     * Null until the first lookup, then never reloaded, so later edits to the resource are not
     * seen.
     */
    private Properties m_registrations;

    /**
     * Package-private, so code outside this package gets the shared instance from OCCAMgrFactory.
     */
    OCCAMgr()
    {
    }

    public IOCCAFactory getOCCAFactory(String service)
    {
        // A registered class that does not implement IOCCAFactory makes this cast throw
        // ClassCastException.
        return (IOCCAFactory)getOCCAFactory2(service);
    }

    /** The factory (an IOCCAFactory or a POJO service factory), or null when none is registered. */
    public synchronized Object getOCCAFactory2(String service)
    {
        Object factory = m_factories.get(service);
        if(factory == null)
        {
            // An unregistered name caches nothing, so each later call checks the properties again.
            String className = registrations().getProperty(service);
            if(className == null)
                return null;
            try
            {
                // The class needs a no-argument constructor that can be reached from here; a
                // reflection failure is wrapped as Unexpected.
                factory = ClassLoaderHelper.loadClass(className).getDeclaredConstructor().newInstance();
            }
            catch(ReflectiveOperationException e)
            {
                throw new SDKRuntimeException.Unexpected(e);
            }
            // Cached only after construction succeeds, so a failed attempt is retried on the next
            // call.
            m_factories.put(service, factory);
        }
        return factory;
    }

    /**
     * Not synchronized itself; it relies on its only caller holding the lock.
     */
    private Properties registrations()
    {
        if(m_registrations == null)
        {
            m_registrations = new Properties();
            InputStream in = ClassLoaderHelper.getResourceAsStream(FACTORIES);
            try
            {
                if(in != null)
                {
                    try
                    {
                        m_registrations.load(in);
                    }
                    finally
                    {
                        // Closed in finally, so the stream is released even when load throws.
                        in.close();
                    }
                }
            }
            catch(IOException e)
            {
                throw new SDKRuntimeException.Unexpected(e);
            }
        }
        return m_registrations;
    }
}
