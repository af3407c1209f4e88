package com.dranetor.enterprise.ocaframework;

import java.util.Locale;

/**
 * Failure of the enterprise framework to reach a server or service. getDetail names the server,
 * service or URI involved; the nested kinds say what failed.
 */
public class OCAFrameworkException extends Exception
{
    private final String m_detail;

    protected OCAFrameworkException(String message, String detail, Throwable cause)
    {
        super(message, cause);
        m_detail = detail;
    }

    public String getDetail()
    {
        return m_detail;
    }

    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    /** The server cannot be reached, or the probe found it gone. */
    public static class CommunicationError extends OCAFrameworkException
    {
        public CommunicationError(String server, Throwable cause)
        {
            super("Cannot communicate with server " + server, "server=" + server, cause);
        }
    }

    /** The server answered with an error. */
    public static class ServerError extends OCAFrameworkException
    {
        public ServerError(String server, Throwable cause)
        {
            super("Server " + server + " reported an error", "server=" + server, cause);
        }
    }

    /** The server could not hand out the named service. */
    public static class ServiceConnection extends OCAFrameworkException
    {
        public ServiceConnection(String service, String server, String aps, String uri, Throwable cause)
        {
            super("Cannot connect to service " + service + " on server " + server,
                  "service=" + service + ",server=" + server + ",aps=" + aps + ",uri=" + uri, cause);
        }
    }

    /** The server could not list its services. */
    public static class ServiceListing extends OCAFrameworkException
    {
        public ServiceListing(String server, String aps, String uri, Throwable cause)
        {
            super("Cannot list the services of server " + server, "server=" + server + ",aps=" + aps + ",uri=" + uri, cause);
        }
    }

    /** The session cannot go on with another CMS of its cluster. */
    public static class LogonFailover extends OCAFrameworkException
    {
        public LogonFailover(String aps, Throwable cause)
        {
            super("The session on CMS " + aps + " cannot fail over", "aps=" + aps, cause);
        }
    }
}
