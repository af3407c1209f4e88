package com.dranetor.enterprise.ocaframework;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

/**
 * A service held for one session (URI and logon token) on one server. Calls go through invoke,
 * which fetches the service's stub through the helper, keeps it, and fetches it again when a call
 * fails in a way the helper calls recoverable.
 */
public interface IManagedService
{
    String getAPS();

    IStubHelper getHelper();

    ServerSpec getSvr();

    String getToken();

    String getURI();

    Object invoke(Method method, Object[] args, Map context) throws Exception;

    /** Knows how to fetch, narrow and release one kind of service stub. */
    public interface IStubHelper
    {
        org.omg.CORBA.Object getService(String svc, ServerSpec spec, String uri, String token) throws OCAFrameworkException;

        Object narrow(org.omg.CORBA.Object object);

        void release(Object stub);

        boolean isRecoverable(Throwable t);

        boolean isStateful();
    }

    /** Makes the stub helper of a managed service. */
    public interface IHelperFactory
    {
        IStubHelper makeHelper();
    }

    /** The session was logged off: no call reaches the server. */
    public static class ManagedLogoffException extends RuntimeException
    {
        public ManagedLogoffException(OCAFrameworkException cause)
        {
            super(cause.getMessage(), cause);
        }
    }

    /** The session has expired: no call reaches the server. */
    public static class ManagedExpiredException extends RuntimeException
    {
        public ManagedExpiredException(String uri)
        {
            super("The session " + uri + " has expired");
        }

        public String getMessage(Locale locale)
        {
            return getMessage();
        }
    }

    /** The service could not be fetched again after a recoverable failure; the caller may retry. */
    public static class ManagedServiceRetryException extends RuntimeException
    {
        public ManagedServiceRetryException(String svc, Throwable cause)
        {
            super("Service " + svc + " failed and could not be reached again", cause);
        }
    }
}
