package com.dranetor.enterprise.ocaframework.idl.helper;

import com.dranetor.enterprise.ocaframework.OCIParameters;
import org.omg.CORBA.ORB;

import java.util.Properties;

/**
 * Starts the ORB (JacORB) from the ooc.* settings that ServiceMgr prepares, translated into
 * JacORB's keys; every other property is passed on as it is.
 */
public final class ORBHelper
{
    /** Keys of the FSSL settings that init hands to JacORB; SSLConfig reports the others. */
    public static final String[] FSSL_KEYS_TAKEN = {"ooc.fssl.port"};

    private ORBHelper()
    {
    }

    public static ORB init(String[] args, Properties props)
    {
        Properties p = new Properties();
        p.putAll(props);
        copy(p, "ooc.iiop.port", "OAPort");
        copy(p, "ooc.iiop.bind", "OAIAddr");
        copy(p, "ooc.orb.policy.connect_timeout", "jacorb.connection.client.connect_timeout");
        copy(p, "ooc.orb.oa.thread_pool", "jacorb.poa.thread_pool_max");
        // ooc.orb.client_timeout is in seconds, JacORB's pending reply timeout in milliseconds
        String clientTimeout = p.getProperty("ooc.orb.client_timeout");
        if(clientTimeout != null && p.getProperty("jacorb.connection.client.pending_reply_timeout") == null)
            p.setProperty("jacorb.connection.client.pending_reply_timeout", Long.toString(Long.parseLong(clientTimeout.trim()) * 1000L));
        OCIParameters oci = new OCIParameters(p);
        if(oci.isSSLClient())
        {
            p.setProperty("jacorb.security.support_ssl", "on");
            p.setProperty("jacorb.ssl.socket_factory", "org.jacorb.security.ssl.sun_jsse.SSLSocketFactory");
            p.setProperty("jacorb.ssl.server_socket_factory", "org.jacorb.security.ssl.sun_jsse.SSLServerSocketFactory");
            // 20 (hex) = EstablishTrustInTarget: the client requires SSL to the server
            p.setProperty("jacorb.security.ssl.client.supported_options", "20");
            p.setProperty("jacorb.security.ssl.client.required_options", "20");
            if(oci.isSSLServer())
            {
                p.setProperty("jacorb.security.ssl.server.supported_options", "20");
                p.setProperty("jacorb.security.ssl.server.required_options", "20");
                copy(p, "ooc.fssl.port", "OASSLPort");
            }
        }
        return ORB.init(args, p);
    }

    private static void copy(Properties p, String from, String to)
    {
        String value = p.getProperty(from);
        if(value != null && p.getProperty(to) == null)
            p.setProperty(to, value);
    }
}
