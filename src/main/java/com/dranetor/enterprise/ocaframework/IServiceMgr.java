/*
 * Declares what callers use of the enterprise link: the ORB, a server's factory and its service
 * names, services fetched bare or held per session through a helper factory, and session expiry,
 * logoff and cluster member queries.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import org.omg.CORBA.ORB;

/**
 * The process's link to the enterprise servers: the ORB, server factories and their services.
 */
public interface IServiceMgr
{
    ORB getORB();

    OSCAFactory getOSCAFactory(String moniker, ServerSpec spec) throws OCAFrameworkException;

    String[] getServiceNames(ServerSpec spec, String moniker, boolean excludeRegularServices) throws OCAFrameworkException;

    /**
     * Returns the bare CORBA object, with no session or helper.
     */
    org.omg.CORBA.Object getUnmanagedService(String serviceName, ServerSpec spec, String moniker) throws OCAFrameworkException;

    /**
     * The helper factory gives the stub helper that fetches, narrows and releases the service.
     */
    IManagedService getManagedService(String id, String svc, ServerSpec spec, String uri, String token, IManagedService.IHelperFactory narrower)
        throws OCAFrameworkException;

    void expireSession(String moniker, ServerSpec spec);

    void logoffSession(String moniker, ServerSpec spec);

    boolean isSessionExpired(String moniker, ServerSpec spec);

    String[] getClusterMembers(ServerSpec spec);

    String[] getActiveClusterMembers(ServerSpec spec);
}
