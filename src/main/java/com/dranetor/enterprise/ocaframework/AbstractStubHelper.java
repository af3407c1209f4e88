package com.dranetor.enterprise.ocaframework;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TRANSIENT;

/**
 * Base of the stub helpers: fetches the service from the server's factory through the service
 * manager, and calls lost connections and vanished objects recoverable.
 */
public abstract class AbstractStubHelper implements IManagedService.IStubHelper
{
    public org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String token)
        throws OCAFrameworkException
    {
        return ServiceMgrFactory.getServiceMgr().getUnmanagedService(svc, spec, uri);
    }

    public boolean isRecoverable(Throwable t)
    {
        return t instanceof TRANSIENT || t instanceof OBJECT_NOT_EXIST || t instanceof COMM_FAILURE;
    }

    public boolean isStateful()
    {
        return false;
    }
}
