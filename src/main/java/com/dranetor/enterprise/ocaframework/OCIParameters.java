package com.dranetor.enterprise.ocaframework;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The ORB's transport settings: SSL is on when businessobjects.orb.oci.protocol is "ssl" (for a
 * client application only on the client side); the ooc.fssl.* keys are its FSSL settings.
 */
public class OCIParameters
{
    public static final String PROTOCOL_KEY = "businessobjects.orb.oci.protocol";
    private final Properties m_props;

    public OCIParameters(Properties props)
    {
        m_props = props;
    }

    public Properties getProperties()
    {
        return m_props;
    }

    public boolean isSSLClient()
    {
        return "ssl".equalsIgnoreCase(m_props.getProperty(PROTOCOL_KEY));
    }

    public boolean isSSLServer()
    {
        return isSSLClient() && !"true".equals(m_props.getProperty("com.torvevia.enterprise.isclientapp"));
    }

    /** The SSL settings as -D options for a child Java process; empty without SSL. */
    public String getCommandLineOptions()
    {
        if(!isSSLClient())
            return "";
        StringBuffer sb = new StringBuffer("-D" + PROTOCOL_KEY + "=ssl");
        for(Iterator it = new TreeSet(m_props.stringPropertyNames()).iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if(key.startsWith("ooc.fssl."))
                sb.append(" -D").append(key).append('=').append(m_props.getProperty(key));
        }
        return sb.toString();
    }
}
