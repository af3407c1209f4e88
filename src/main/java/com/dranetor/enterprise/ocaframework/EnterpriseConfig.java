/*
 * Serves one shared instance. Each getter reads its system property at the moment of the call, so
 * a property set after start shows on the next call.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * IEnterpriseConfig read from system properties: com.torvevia.enterprise.isclientapp (default true),
 * businessobjects.enterprise.request_port, ...request_port.lower, ...request_port.upper (default 0).
 */
public class EnterpriseConfig implements IEnterpriseConfig
{
    private static final EnterpriseConfig s_config = new EnterpriseConfig();

    public static IEnterpriseConfig getEnterpriseConfig()
    {
        return s_config;
    }

    public boolean isClientMode()
    {
        // Only "false", in any case, turns client mode off. A missing property or any other value
        // keeps it on.
        return !"false".equalsIgnoreCase(System.getProperty("com.torvevia.enterprise.isclientapp", "true"));
    }

    public int getRequestPort()
    {
        // Integer.getInteger yields the default 0 when the property is missing or is not a valid
        // integer.
        return Integer.getInteger("businessobjects.enterprise.request_port", 0).intValue();
    }

    public int getLowerRequestPort()
    {
        return Integer.getInteger("businessobjects.enterprise.request_port.lower", 0).intValue();
    }

    public int getUpperRequestPort()
    {
        return Integer.getInteger("businessobjects.enterprise.request_port.upper", 0).intValue();
    }
}
