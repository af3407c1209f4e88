/*
 * Sets up a CORBA ORB for reaching remote servers and manages the services obtained through it.
 * The constructor builds ORB properties from system properties and the enterprise config (thread
 * model, listening port, host, timeouts), starts the ORB and optional SSL, then creates the
 * session manager, the server controller and a serialization proxy. getOSCAFactory turns an IOR
 * from the controller into a factory stub, and getUnmanagedService asks that factory for a
 * service, retrying after connection failures. Per-server lists of regular and admin service names
 * are cached in two maps guarded by one read/write lock and are filled lazily. The cleanup thread
 * starts only when initialize is called after construction.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.synchronization.IRWLock;
import com.dranetor.celib.synchronization.RWLock;
import com.dranetor.celib.synchronization.SynchronizationException;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryEx;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryExHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryHelper;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministrator;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Callers see the IServiceMgr interface; when serialized, the object is swapped for a
 * SerializableServiceMgr by writeReplace.
 */
class ServiceMgr implements IServiceMgr, Serializable
{

    /**
     * Assigned in the static block at the end of the class, which runs before any constructor can
     * use it.
     */
    private static final ILogger LOG;
    private ORB m_orb;
    /**
     * Maps a server name from ServerSpec.getName() to its regular service names, kept sorted so
     * checkService can binary-search them; guarded by m_rwlock.
     */
    private Map m_serviceMap;
    /**
     * Maps a server name to its sorted admin service names; a server with no OCAAdministrator
     * never gets an entry, so lookups return null for it.
     */
    private Map m_adminServiceMap;
    private ManagedSessions m_managed;
    /**
     * One lock guards both service-name maps: lock() for reads, lockModify() for writes, and
     * releaseLock() releases either kind.
     */
    private IRWLock m_rwlock;
    /**
     * The object written in place of this one during serialization; built from the controller's
     * APS cache in the constructor.
     */
    private Object m_serializable;
    /**
     * getUnmanagedService retries twice after a connection failure, which matches this value,
     * although the loop uses the literal 2.
     */
    private static final int UNMANAGED_SERVICE_INSANITY_LOOPS = 2;
    private ServerController m_controller;
    private static final long DEFAULT_CLEANUP_INTERVAL = 120000L;
    private OCIParameters m_ociParams;
    public static final String REQUEST_TIME_OUT_KEY = "businessobjects.enterprise.orb.request_timeout";
    /**
     * Request timeout applied by setTimeoutPolicy; it stays -1, meaning no timeout policy, unless
     * the request_timeout property is set.
     */
    private int m_requestTimeout;
    private static final String DEFAULT_CLIENT_TIMEOUT = "600";
    private static final String CLIENT_MODE = "com.torvevia.enterprise.isclientapp";
    /**
     * Becomes true only after initialize has started the cleanup thread; reported by
     * isCleanupThreadActivated.
     */
    private static boolean s_activateCleanupThread = false;

    ServiceMgr()
    {
        m_requestTimeout = -1;
        LOG.debug("enter: ServiceMgr()");
        // Works on a copy so that the ORB settings added below do not change the JVM's own system
        // properties.
        Properties props = (Properties)System.getProperties().clone();
        props.put("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.put("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        if(props.getProperty("ooc.iiop.numeric") == null)
            props.put("ooc.iiop.numeric", "false");
        // The newer property name is checked first, with the older crystal name as a fallback; a
        // missing value or "threaded" (any case) picks the threaded model.
        String threadModel = props.getProperty("businessobjects.enterprise.orb.threadmodel");
        if(threadModel == null)
            threadModel = props.getProperty("crystal.enterprise.orb.threadmodel");
        // Only the threaded model takes a pool size, and only if one is given; otherwise the ORB
        // keeps its own default.
        if(threadModel == null || "threaded".equalsIgnoreCase(threadModel))
        {
            props.put("ooc.orb.conc_model", "threaded");
            String threadPoolSize = props.getProperty("businessobjects.enterprise.orb.thread_pool_size");
            if(threadPoolSize != null)
                props.put("ooc.orb.thread_pool", threadPoolSize);
        } else
        {
            props.put("ooc.orb.conc_model", "blocking");
        }
        String poaThreadModel = props.getProperty("ooc.orb.oa.conc_model");
        if(poaThreadModel == null)
            props.put("ooc.orb.oa.conc_model", "thread_per_request");
        props.put("ooc.orb.default_wcs", "ISO/IEC 10646-1");
        IEnterpriseConfig ec = EnterpriseConfig.getEnterpriseConfig();
        if(ec.isClientMode())
            props.put("com.torvevia.enterprise.isclientapp", "true");
        int requestPort = ec.getRequestPort();
        if(LOG.isDebugEnabled())
            LOG.debug((new StringBuffer()).append("ServiceMgr() requestPort=").append(requestPort).toString());
        // A configured request port of 0 means pick one from the lower/upper range; any other
        // value is used directly in the else branch.
        if(requestPort == 0)
        {
            int lowerPort = ec.getLowerRequestPort();
            int upperPort = ec.getUpperRequestPort();
            if(LOG.isDebugEnabled())
            {
                LOG.debug((new StringBuffer()).append("ServiceMgr() requestLowerPort=").append(lowerPort).toString());
                LOG.debug((new StringBuffer()).append("ServiceMgr() requestUpperPort=").append(upperPort).toString());
            }
            boolean bFound = false;
            // The range is scanned only when it is valid, meaning lowerPort is positive and not
            // above upperPort.
            if(lowerPort > 0 && lowerPort <= upperPort)
            {
                int poaPort;
                // Tries each port in turn and breaks before the increment, so poaPort holds the
                // free port. For example, with lower 6400, upper 6402, and 6400 busy, the loop
                // stops at 6401.
                for(poaPort = lowerPort; !bFound && poaPort <= upperPort; poaPort++)
                    if(!isPortInUse(poaPort))
                    {
                        bFound = true;
                        break;
                    }

                if(bFound)
                {
                    if(LOG.isDebugEnabled())
                        LOG.debug((new StringBuffer()).append("ServiceMgr() set ooc.iiop.port=").append(poaPort).toString());
                    props.setProperty("ooc.iiop.port", (new Integer(poaPort)).toString());
                } else
                if(LOG.isWarnEnabled())
                    LOG.warn((new StringBuffer()).append("All ports specified between lowerport").append(lowerPort).append(" and upperport ").append(upperPort).append(" are in use").toString());
            } else
            if(LOG.isInfoEnabled())
                LOG.info("Specified lower port is 0 or lower port is greater than upper port");
            // When no free port was found or the range was invalid, the explicit orb.port property
            // is used (the newer name first); if neither is set, no port is given to the ORB.
            if(!bFound)
            {
                if(props.getProperty("businessobjects.enterprise.orb.port") != null)
                {
                    if(LOG.isDebugEnabled())
                        LOG.debug((new StringBuffer()).append("ServiceMgr() set ooc.iiop.port=").append(props.getProperty("businessobjects.enterprise.orb.port")).toString());
                    props.setProperty("ooc.iiop.port", props.getProperty("businessobjects.enterprise.orb.port"));
                } else
                if(props.getProperty("crystal.enterprise.orb.port") != null)
                {
                    if(LOG.isDebugEnabled())
                        LOG.debug((new StringBuffer()).append("ServiceMgr() set ooc.iiop.port=").append(props.getProperty("crystal.enterprise.orb.port")).toString());
                    props.setProperty("ooc.iiop.port", props.getProperty("crystal.enterprise.orb.port"));
                }
            }
        } else
        {
            if(LOG.isDebugEnabled())
                LOG.debug((new StringBuffer()).append("ServiceMgr() set ooc.iiop.port=").append(requestPort).toString());
            props.setProperty("ooc.iiop.port", (new Integer(requestPort)).toString());
        }
        if(LOG.isDebugEnabled())
            LOG.debug("ServiceMgr() set ooc.iiop.port finished");
        // An explicit bind name is used both as the bind address and, unless a host is already
        // configured, as the advertised host.
        String bindName = props.getProperty("businessobjects.enterprise.orb.bind");
        if(bindName != null)
        {
            if(LOG.isDebugEnabled())
                LOG.debug((new StringBuffer()).append("ServiceMgr() set ooc.iiop.bind").append(bindName).toString());
            props.setProperty("ooc.iiop.bind", bindName);
            if(props.getProperty("ooc.iiop.host") == null)
            {
                String hostName = bindName;
                props.setProperty("ooc.iiop.host", bindName);
                if(LOG.isDebugEnabled())
                    LOG.debug((new StringBuffer()).append("ServiceMgr() ooc.iiop.host=").append(hostName).toString());
                props.setProperty("ooc.iiop.host", hostName);
            }
        } else
        {
            try
            {
                if(LOG.isDebugEnabled())
                    LOG.debug("ServiceMgr() bindName is null");
                // Numeric mode is on unless ooc.iiop.numeric is exactly "false", and the
                // constructor defaults it to "false" when it is unset.
                boolean noNumeric = "false".equals(props.getProperty("ooc.iiop.numeric"));
                String host = InetAddress.getLocalHost().getCanonicalHostName();
                String ip = InetAddress.getLocalHost().getHostAddress();
                if(LOG.isDebugEnabled())
                {
                    LOG.debug((new StringBuffer()).append("ServiceMgr() host=").append(host).append(" ip=").append(ip).toString());
                    LOG.debug((new StringBuffer()).append("ServiceMgr() noNumeric=").append(noNumeric).toString());
                }
                // In numeric mode the local IP address is advertised; otherwise the canonical host
                // name is used only if it contains a dot and differs from the IP. For example,
                // "srv" has no dot, so no host is set and the ORB picks its own.
                if(!noNumeric)
                {
                    props.setProperty("ooc.iiop.host", ip);
                } else
                {
                    // only use a dotted host name that differs from the plain address
                    boolean useHostName = host.lastIndexOf('.') != -1 && !host.equals(ip);
                    if(useHostName)
                        props.setProperty("ooc.iiop.host", host);
                }
            }
            catch(UnknownHostException e) { }
        }
        if(LOG.isDebugEnabled())
            LOG.debug("ServiceMgr() done setting ooc.iiop.host");
        // The value must parse as an integer; a malformed value throws NumberFormatException out
        // of the constructor.
        if(props.getProperty("businessobjects.enterprise.orb.request_timeout") != null)
            m_requestTimeout = Integer.parseInt(props.getProperty("businessobjects.enterprise.orb.request_timeout"));
        // The product client timeout wins; otherwise an existing ooc value is kept, and if neither
        // is set, DEFAULT_CLIENT_TIMEOUT's value of 600 is used.
        if(props.getProperty("businessobjects.enterprise.orb.client_timeout") != null)
            props.setProperty("ooc.orb.client_timeout", props.getProperty("businessobjects.enterprise.orb.client_timeout"));
        else
        if(props.getProperty("ooc.orb.client_timeout") == null)
            props.setProperty("ooc.orb.client_timeout", "600");
        if(props.getProperty("businessobjects.enterprise.orb.policy.request_timeout") != null)
            props.setProperty("ooc.orb.policy.request_timeout", props.getProperty("businessobjects.enterprise.orb.policy.request_timeout"));
        // The socket time_out property is forwarded as the ORB's connect timeout.
        if(props.getProperty("businessobjects.enterprise.socket.time_out") != null)
            props.setProperty("ooc.orb.policy.connect_timeout", props.getProperty("businessobjects.enterprise.socket.time_out"));
        if(LOG.isDebugEnabled())
            LOG.debug("ServiceMgr() before orb init");
        String args[] = new String[0];
        try
        {
            // OCIParameters is built from the same finished properties before ORB init, because
            // the SSL setup below reads it.
            m_ociParams = new OCIParameters(props);
            m_orb = ORBHelper.init(args, props);
        }
        catch(Exception e)
        {
            // Any failure here is fatal for the manager: it is logged and rethrown unchecked, so
            // no half-built instance is returned.
            LOG.fatal("Failed to initiaize ORB, program terminates! This is most likely caused by the class path or class loader problem.", e);
            throw new RuntimeException(e.getMessage());
        }
        if(LOG.isDebugEnabled())
            LOG.debug("ServiceMgr() after orb init");
        if(LOG.isDebugEnabled())
            LOG.debug("ServiceMgr() before ssl init");
        // SSL is set up only when the parameters ask for an SSL client or server; Exceptions
        // become RuntimeExceptions and Errors are rethrown as they are.
        if(m_ociParams.isSSLClient() || m_ociParams.isSSLServer())
            try
            {
                SSLConfig sslConfig = new SSLConfig();
                sslConfig.initializeSSL(m_orb, m_ociParams, args);
            }
            catch(Exception e)
            {
                LOG.fatal("(ServiceMgr:455): failed to initialize SSL", e);
                throw new RuntimeException(e.getMessage());
            }
            catch(Error e)
            {
                LOG.fatal("(ServiceMgr:458): failed to initialize SSL. Error occured", e);
                throw e;
            }
        if(LOG.isDebugEnabled())
            LOG.debug("ServiceMgr() after ssl init");
        m_serviceMap = new HashMap();
        m_adminServiceMap = new HashMap();
        // Both ManagedSessions and ServerController get this manager; they are created after the
        // maps and the lock exist.
        m_managed = new ManagedSessions(this);
        m_rwlock = new RWLock();
        m_controller = new ServerController(this);
        // Created last because it needs the controller's APS cache.
        m_serializable = new SerializableServiceMgr(m_controller.getAPSCache());
        LOG.debug("exit: ServiceMgr()");
    }

    /**
     * Starts the background session cleanup unless businessobjects.aggressive_cleanup is "off" in
     * any case. The constructor does not call it, so the owner must call it once after
     * construction.
     */
    void initialize()
    {
        Properties props = System.getProperties();
        if(!props.getProperty("businessobjects.aggressive_cleanup", "on").equalsIgnoreCase("off"))
        {
            long timeInterval;
            try
            {
                // The interval is in milliseconds; a missing value or one that fails to parse
                // falls back to 120000, the value of DEFAULT_CLEANUP_INTERVAL.
                timeInterval = Long.parseLong(props.getProperty("businessobjects.aggressive_cleanup_interval", Long.toString(120000L)));
            }
            catch(NumberFormatException e)
            {
                timeInterval = 120000L;
            }
            try
            {
                Thread t = new Thread(new ActiveScanner(this, timeInterval), "Business Objects - Sessions Clean up");
                // A daemon thread, so the cleanup scanner never keeps the JVM alive on its own.
                t.setDaemon(true);
                t.start();
                s_activateCleanupThread = true;
            }
            catch(SecurityException e) { }
        }
    }

    public void flushServer(ServerSpec spec)
    {
        m_controller.flushServer(spec);
    }

    public IManagedService getManagedService(String id, String svc, ServerSpec spec, String uri, String token, com.dranetor.enterprise.ocaframework.IManagedService.IHelperFactory narrower)
        throws OCAFrameworkException
    {
        // Changes the caller's spec, so its service name is svc after the call.
        spec.setServiceName(svc);
        return m_managed.get(id, svc, spec, uri, token, narrower);
    }

    public void removeManagedService(String id, String svc, ServerSpec spec, String uri)
        throws OCAFrameworkException
    {
        m_managed.remove(id, svc, spec, uri);
    }

    public ORB getORB()
    {
        return m_orb;
    }

    /**
     * Resolves the controller's IOR for the spec into an ORB object and narrows it to the extended
     * factory. A BAD_PARAM from that narrow falls back to the base factory type, so callers must
     * check instanceof OSCAFactoryEx before using extended calls.
     */
    public OSCAFactory getOSCAFactory(String moniker, ServerSpec spec)
        throws OCAFrameworkException
    {
        Object servObj = null;
        org.omg.CORBA.Object object = m_orb.string_to_object(getOSCAFactoryIOR(spec, moniker));
        try
        {
            servObj = OSCAFactoryExHelper.narrow(object);
        }
        catch(BAD_PARAM bad)
        {
            servObj = OSCAFactoryHelper.narrow(object);
        }
        return (OSCAFactory)servObj;
    }

    public String getOSCAFactoryIOR(ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
    	if (LOG.isDebugEnabled())
    		LOG.debug("getOSCAFactoryIOR(): spec="+spec + ",uri="+moniker);
        return m_controller.getOSCAFactoryIOR(spec, moniker);
    }

    public IPropertyBag[] getServerInfo(ServerSpec spec)
        throws OCAFrameworkException
    {
        // A discovery moniker; the controller returns one entry per server found, and every
        // element must be an IPropertyBag or toArray throws ArrayStoreException.
        String moniker = "osca:iiop://;S2SDSCVRY=true";
        Set svrResults = m_controller.getOSCAFactoryIORInfo(spec, moniker);
        IPropertyBag results[] = new IPropertyBag[svrResults.size()];
        results = (IPropertyBag[])svrResults.toArray(results);
        return results;
    }

    /**
     * Fills both caches as needed, then under the read lock joins regular names followed by admin
     * names. For example, 3 regular and 2 admin names give an array of 5 with the admin names at
     * indexes 3 and 4. With excludeRegularServices, only admin names are returned.
     */
    public String[] getServiceNames(ServerSpec spec, String moniker, boolean excludeRegularServices)
        throws OCAFrameworkException
    {
        if(!excludeRegularServices)
            ensureServiceInfo(spec, moniker);
        ensureAdminServiceInfo(spec, moniker);
        lock();
        try
        {
            String regular[] = new String[0];
            if(!excludeRegularServices)
            {
                regular = (String[])m_serviceMap.get(spec.getName());
                LOG.assertNotNull(regular, "regular is null.");
            }
            String admin[] = (String[])m_adminServiceMap.get(spec.getName());
            // A server without OCAAdministrator has no admin entry, so it contributes an empty
            // list.
            if(admin == null)
                admin = new String[0];
            LOG.assertNotNull(admin, "admin is null.");
            String all[] = new String[regular.length + admin.length];
            System.arraycopy(regular, 0, all, 0, regular.length);
            System.arraycopy(admin, 0, all, regular.length, admin.length);
            return all;
        }
        finally
        {
            releaseLock();
        }
    }

    /**
     * Gets a service stub straight from the server's factory, using newServiceEx when the factory
     * supports it and newService otherwise. A connection_failure invalidates the server and throws
     * ServiceConnection. A TRANSIENT or OBJECT_NOT_EXIST error starts the retry loop below, and
     * any other SystemException is rethrown. A null stub is logged and returned.
     */
    public org.omg.CORBA.Object getUnmanagedService(String serviceName, ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        if(LOG.isDebugEnabled())
            LOG.debug((new StringBuffer()).append("getUnmanagedService(): svc=").append(serviceName).append(",spec=").append(spec).append(",uri=").append(moniker).toString());
        // Changes the caller's spec; the retry path below also reads and updates this same spec.
        spec.setServiceName(serviceName);
        org.omg.CORBA.Object stub = null;
        OSCAFactory factory = null;
        String cookie = "";
        if(spec.getKind().equals("aps"))
            cookie = moniker;
        try
        {
            factory = getOSCAFactory(moniker, spec);
            if(factory != null)
                if(factory instanceof OSCAFactoryEx)
                {
                    if(LOG.isDebugEnabled())
                        LOG.debug((new StringBuffer()).append("getUnmanagedService(): getUnmanagedServiceEx with spec=").append(spec).append(", svc=").append(serviceName).append(", uri=").append(moniker).toString());
                    stub = getUnmanagedServiceEx(factory, spec, serviceName, moniker);
                } else
                {
                    if(LOG.isDebugEnabled())
                        LOG.debug((new StringBuffer()).append("getUnmanagedService(): newService with spec=").append(spec).append(", svc=").append(serviceName).append(", uri=").append(moniker).toString());
                    stub = factory.newService(serviceName, moniker);
                }
            if(stub == null)
            {
                if(LOG.isWarnEnabled())
                    LOG.warn((new StringBuffer()).append("getUnmanagedService(): stub is null!, svc=").append(serviceName).append(",spec=").append(spec).append(",uri=").append(moniker).toString());
            } else
            if(LOG.isDebugEnabled())
                LOG.debug("getUnmanagedService(): got valid stub");
            return stub;
        }
        catch(connection_failure e)
        {
            if(LOG.isWarnEnabled())
                LOG.warn((new StringBuffer()).append("getUnmanagedService(): svc=").append(serviceName).append(",spec=").append(spec).append(",uri=").append(moniker).toString(), e);
            invalidateServer(spec, moniker);
            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceConnection(serviceName, spec.getName(), spec.getAPS(), moniker, e);
        }
        catch(SystemException se)
        {
            // Only TRANSIENT and OBJECT_NOT_EXIST count as connection failures worth a retry.
            if(!isCORBAConnectionFailure(se))
                throw se;
            if(LOG.isWarnEnabled())
                LOG.warn((new StringBuffer()).append("getUnmanagedService(): svc=").append(serviceName).append(",spec=").append(spec).append(",uri=").append(moniker).toString(), se);
            for(int i = 0; i < 2; i++)
            {
                // Each retry refreshes server information under the write lock, so no reader sees
                // the maps while the server entry is being rebuilt.
                ServerSpec copy = new ServerSpec(spec);
                lockModify();
                try
                {
                    // APS servers are rebuilt from APS info, through the bootstrap path for the
                    // bootstrap cluster. Other servers are invalidated and then validated again
                    // before a new factory is fetched.
                    if("aps".equals(spec.getKind()))
                    {
                        if("@____BOOTSTRAPCLUSTER".equals(spec.getCluster()))
                            m_controller.bootstrapAPS(copy.getAPS());
                        else
                            m_controller.buildAPSInfo(copy, moniker);
                    } else
                    {
                        invalidateServer(spec, moniker);
                        validateServer(copy, moniker);
                    }
                    factory = getOSCAFactory(moniker, spec);
                }
                finally
                {
                    releaseLock();
                }
                LOG.assertNotNull(factory, "factory is null.");
                try
                {
                    stub = null;
                    if(factory instanceof OSCAFactoryEx)
                        stub = getUnmanagedServiceEx(factory, spec, serviceName, moniker);
                    else
                        stub = factory.newService(serviceName, moniker);
                    return stub;
                }
                catch(connection_failure connection_failure)
                {
                    LOG.warn((new StringBuffer()).append("getUnmanagedService(): svc=").append(serviceName).append(",spec=").append(spec).append(",uri=").append(moniker).toString(), connection_failure);
                    invalidateServer(spec, moniker);
                    throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceConnection(serviceName, spec.getName(), spec.getAPS(), moniker, connection_failure);
                }
                catch(SystemException e)
                {
                    // A connection-type SystemException lets the loop make its next attempt; any
                    // other kind is rethrown.
                    if(!isCORBAConnectionFailure(e))
                        throw e;
                    LOG.warn((new StringBuffer()).append("getUnmanagedService(): svc=").append(serviceName).append(",spec=").append(spec).append(",uri=").append(moniker).toString(), e);
                }
            }

            // Both retries hit a connection failure; the error reported carries the original exception.
            invalidateServer(spec, moniker);
            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceConnection(serviceName, spec.getName(), spec.getAPS(), moniker, se);
        }
    }

    /**
     * The two CORBA system exceptions that the retry logic in getUnmanagedService treats as a lost
     * or stale server.
     */
    private boolean isCORBAConnectionFailure(SystemException e)
    {
        return e instanceof TRANSIENT || e instanceof OBJECT_NOT_EXIST;
    }

    /**
     * Calls newServiceEx with a packed property bag and reads back the bag the server returns. If
     * the spec has a non-empty cookie, it is sent as SI_SERVICE_ID. If the reply has
     * SI_SERVICE_ID, it is stored as the spec's new cookie, so the next call on this spec sends it
     * back. The caller must have checked that factory is an OSCAFactoryEx, because the cast below
     * is unchecked.
     */
    private org.omg.CORBA.Object getUnmanagedServiceEx(OSCAFactory factory, ServerSpec spec, String serviceName, String moniker)
        throws connection_failure
    {
        StringHolder props = new StringHolder();
        OSCAFactoryEx factoryEx = (OSCAFactoryEx)factory;
        IBagPacker packer = new WireOb3Packer();
        PropertyBag inBag = new PropertyBag();
        String cookie = spec.getCookie();
        if(cookie != null && cookie.length() != 0)
            inBag.addItem(PropertyIDs.SI_SERVICE_ID, cookie, 0);
        String prop = packer.pack(inBag, 0, 0, true);
        org.omg.CORBA.Object stub = factoryEx.newServiceEx(serviceName, moniker, prop, props);
        IBagUnpacker unpacker = new WireOb3Unpacker();
        // newServiceEx fills the holder with the server's packed output properties, which are
        // unpacked here into a fresh bag.
        unpacker.initialize(props.value);
        PropertyBag bag = new PropertyBag();
        bag.unpack(unpacker);
        Property cookieProp = bag.getItem(PropertyIDs.SI_SERVICE_ID);
        if(cookieProp != null)
            spec.setCookie(cookieProp.getString());
        return stub;
    }

    /**
     * Uses the manager-wide request timeout; at the default of -1 the object is returned
     * unchanged.
     */
    org.omg.CORBA.Object setTimeoutPolicy(org.omg.CORBA.Object object)
    {
        int timeout = m_requestTimeout;
        return setTimeoutPolicy(timeout, object);
    }

    /**
     * A positive timeout is stored as an unsigned long in a policy, and per CORBA,
     * _set_policy_override returns a new reference that carries it; the caller must use the
     * returned object. A timeout of zero or less, or a PolicyError, returns the original object.
     */
    org.omg.CORBA.Object setTimeoutPolicy(int timeout, org.omg.CORBA.Object object)
    {
        if(timeout > 0)
        {
            Any timeoutAny = m_orb.create_any();
            timeoutAny.insert_ulong(timeout);
            Policy policies[] = new Policy[1];
            try
            {
                policies[0] = m_orb.create_policy(1330577413, timeoutAny);
                return object._set_policy_override(policies, SetOverrideType.ADD_OVERRIDE);
            }
            catch(PolicyError t)
            {
                LOG.warn("(setTimeoutPolicy:716): unlikely to happen", t);
                return object;
            }
        } else
        {
            return object;
        }
    }

    public void expireSession(String moniker, ServerSpec spec)
    {
        m_managed.expireSession(moniker, spec);
    }

    public void logoffSession(String moniker, ServerSpec spec)
    {
        m_managed.logoffSession(moniker, spec);
    }

    public boolean isSessionExpired(String moniker, ServerSpec spec)
    {
        return m_managed.isSessionExpired(moniker, spec);
    }

    public void setBootstrapDirectory(IDirectory directory)
    {
        m_controller.setBootstrapDirectory(directory);
    }

    public void setDirectory(IDirectory directory)
    {
        m_controller.setDirectory(directory);
    }

    public String[] getClusterMembers(ServerSpec spec)
    {
        return m_controller.getClusterMembers(spec, false);
    }

    public String[] getActiveClusterMembers(ServerSpec spec)
    {
        return m_controller.getClusterMembers(spec, true);
    }

    public String getSSLCommandLineOptions()
    {
        return m_ociParams.getCommandLineOptions();
    }

    public int getServerCount(ServerSpec spec, boolean membersOnly)
    {
        return m_controller.getServerCount(spec, membersOnly);
    }

    /**
     * Serialization calls this hook and writes the SerializableServiceMgr built in the constructor
     * instead of this manager with its ORB and locks.
     */
    public Object writeReplace()
        throws ObjectStreamException
    {
        return m_serializable;
    }

    void merge(Set servers)
    {
        m_controller.merge(servers);
    }

    void invalidateServer(ServerSpec spec, String moniker)
    {
        m_controller.invalidateServer(spec, moniker);
    }

    /**
     * Takes the shared read lock. Every call in this class is paired with releaseLock() in a
     * finally block; if locking fails, the error is logged and the caller goes on.
     */
    void lock()
    {
        try
        {
            m_rwlock.forReading();
        }
        catch(SynchronizationException e)
        {
            LOG.error("lock(): this should never happen", e);
        }
    }

    /**
     * Takes the exclusive write lock, used around map updates and server rebuilds; failures are
     * only logged.
     */
    void lockModify()
    {
        try
        {
            m_rwlock.forWriting();
        }
        catch(SynchronizationException e)
        {
            LOG.error("lockModify(): this should never happen", e);
        }
    }

    Map ping(String proxyKey, String serviceIDs[])
    {
        return m_controller.ping(proxyKey, serviceIDs);
    }

    void manageCache(boolean restart)
    {
        m_controller.manageCache(restart);
    }

    boolean isServerValid(ServerSpec spec)
    {
        return m_controller.isServerValid(spec);
    }

    void redirectServer(ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        m_controller.redirectServer(spec, moniker);
    }

    void pulse(boolean restart)
    {
        m_managed.pulse(restart);
    }

    /**
     * Releases whichever lock the current holder took; it must match exactly one earlier lock() or
     * lockModify().
     */
    void releaseLock()
    {
        try
        {
            m_rwlock.release();
        }
        catch(SynchronizationException e)
        {
            LOG.error("releaseLock(): this should never happen", e);
        }
    }

    String validateServer(ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        return m_controller.validateServer(spec, moniker);
    }

    /**
     * Returns normally when the server answers. It throws CommunicationError when the controller
     * already marks the server failed, or when the probe reports it non-existent or fails.
     */
    void verifyServerStatus(ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        // A server the controller already marks as failed is rejected without sending a probe.
        if(m_controller.isServerFailed(spec))
            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
        String ior = getOSCAFactoryIOR(spec, moniker);
        org.omg.CORBA.Object val = m_orb.string_to_object(ior);
        // The timeout policy bounds the _non_existent probe by m_requestTimeout when one is set.
        val = setTimeoutPolicy(val);
        boolean invalid = false;
        try
        {
            invalid = val._non_existent();
        }
        catch(Exception e)
        {
            if(LOG.isInfoEnabled())
                LOG.info((new StringBuffer()).append("(verifyServerStatus:873) server properly down, spec:").append(spec).toString(), e);
            // Any exception from the probe is treated the same as a non-existent answer.
            invalid = true;
        }
        if(invalid)
        {
            // The server is invalidated only if it is not already marked failed, so repeated
            // probes do not invalidate it again.
            if(!m_controller.isServerFailed(spec))
                invalidateServer(spec, moniker);
            throw new OCAFrameworkException.CommunicationError(spec.getName(), null);
        } else
        {
            return;
        }
    }

    /**
     * Fills the regular-service cache if needed, then binary-searches it. This depends on
     * ensureServiceInfo storing the array sorted.
     */
    private boolean checkService(String serviceName, ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        ensureServiceInfo(spec, moniker);
        lock();
        String services[];
        try
        {
            services = (String[])m_serviceMap.get(spec.getName());
        }
        finally
        {
            releaseLock();
        }
        return Arrays.binarySearch(services, serviceName) >= 0;
    }

    /**
     * Caches a server's admin service list, once per server name. A first check under the read
     * lock returns early on a hit. The factory and the OCAAdministrator check are made without any
     * lock held. The write lock is then taken and the map is checked again, so a list stored by
     * another thread in the meantime is not fetched again. Servers without OCAAdministrator are
     * never cached and are checked again on each call.
     */
    private void ensureAdminServiceInfo(ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        String adminServices[] = null;
        lock();
        try
        {
            adminServices = (String[])m_adminServiceMap.get(spec.getName());
        }
        finally
        {
            releaseLock();
        }
        if(adminServices != null)
            return;
        OSCAFactory factory = getOSCAFactory(moniker, spec);
        boolean hasAdministrator = checkService("OCAAdministrator", spec, moniker);
        if(!hasAdministrator)
            return;
        lockModify();
        try
        {
            adminServices = (String[])m_adminServiceMap.get(spec.getName());
            if(adminServices == null)
            {
                // The cookie passed to newService is the moniker for APS servers, and for servers
                // of empty kind whose name ends in ".aps"; otherwise it is empty.
                String cookie = "";
                if(spec.getKind().equals("aps"))
                    cookie = moniker;
                else
                if(spec.getKind().equals(""))
                {
                    String serverName = spec.getName();
                    if(serverName.endsWith(".aps"))
                        cookie = moniker;
                }
                org.omg.CORBA.Object obj = factory.newService("OCAAdministrator", cookie);
                LOG.assertNotNull(obj, "obj is null.");
                OCAAdministrator admin = OCAAdministratorHelper.narrow(obj);
                LOG.assertNotNull(admin, "admin");
                adminServices = admin.getServices();
                int n = adminServices.length;
                // a server offering APSAdmin also gets CMSAdmin listed
                for(int i = 0; i < n; i++)
                {
                    if(!adminServices[i].equals("APSAdmin"))
                        continue;
                    String tmp[] = new String[n + 1];
                    for(int j = 0; j < n; j++)
                        tmp[j] = adminServices[j];

                    tmp[n] = "CMSAdmin";
                    adminServices = tmp;
                    break;
                }

                // Sorted like the regular list, so lookups and getServiceNames output have a
                // stable order.
                Arrays.sort(adminServices);
                m_adminServiceMap.put(spec.getName(), adminServices);
            }
        }
        catch(connection_failure e)
        {
            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceConnection("OCAAdministrator", spec.getName(), spec.getAPS(), moniker, e);
        }
        catch(oca_abuse e)
        {
            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServerError(spec.getName(), e);
        }
        finally
        {
            releaseLock();
        }
    }

    /**
     * Caches the sorted regular service list for a server. A hit under the read lock returns at
     * once. On a miss, the list is fetched without a lock and stored under the write lock. Two
     * threads missing at once may both fetch, and the later put replaces the earlier one.
     */
    private void ensureServiceInfo(ServerSpec spec, String moniker)
        throws OCAFrameworkException
    {
        String services[] = null;
        lock();
        try
        {
            services = (String[])m_serviceMap.get(spec.getName());
        }
        finally
        {
            releaseLock();
        }
        if(services != null)
            return;
        OSCAFactory factory = getOSCAFactory(moniker, spec);
        // Tracks whether lockModify was reached, so a getServices failure does not release a lock
        // that was never taken.
        boolean locked = false;
        try
        {
            services = factory.getServices();
            Arrays.sort(services);
            lockModify();
            locked = true;
            m_serviceMap.put(spec.getName(), services);
        }
        catch(connection_failure e)
        {
            throw new com.dranetor.enterprise.ocaframework.OCAFrameworkException.ServiceListing(spec.getName(), spec.getAPS(), moniker, e);
        }
        finally
        {
            if(locked)
                releaseLock();
        }
    }

    void pingServers()
    {
        m_controller.pingServers();
    }

    void getServiceInfo(Map serviceInfoMap)
    {
        m_managed.getServiceInfo(serviceInfoMap);
    }

    /**
     * Probes a port by binding a ServerSocket on it and closing it right away. Any exception, not
     * only a bind conflict, counts as in use.
     */
    private boolean isPortInUse(int port)
    {
        try
        {
            ServerSocket ss = new ServerSocket(port);
            ss.close();
            return false;
        }
        catch(Exception e)
        {
            if(LOG.isInfoEnabled())
                LOG.info((new StringBuffer()).append("port ").append(port).append(" in use.").toString());
        }
        return true;
    }

    static boolean isCleanupThreadActivated()
    {
        return s_activateCleanupThread;
    }

    /**
     * Sets up the logger under the class's fully qualified name when the class loads.
     */
    static 
    {
        LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.ServiceMgr");
    }
}
