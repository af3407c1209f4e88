package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.helper.ORBHelper;
import com.dranetor.thirdparty.com.ooc.FSSL.Config;
import com.dranetor.thirdparty.com.ooc.OCI.Param;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import org.omg.CORBA.ORB;

import java.util.Arrays;

/**
 * Checks the FSSL settings (ooc.fssl.*) through FSSL.Config once the ORB runs: a bad value fails
 * with INITIALIZE. JacORB takes its SSL settings when the ORB starts (ORBHelper), so each FSSL
 * setting that it has no counterpart for is reported as not applied.
 */
public class SSLConfig
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.SSLConfig");

    public void initializeSSL(ORB orb, OCIParameters params, String[] args)
    {
        Config config = new Config(params.getProperties(), message -> LOG.error(message));
        config.parseAll("RootPOAManager");
        Param[] parsed = config.getParams();
        for(int i = 0; i < parsed.length; i++)
        {
            String key = "ooc.fssl." + parsed[i].name;
            if(!Arrays.asList(ORBHelper.FSSL_KEYS_TAKEN).contains(key) && LOG.isWarnEnabled())
                LOG.warn("SSL setting " + parsed[i].name + " is not applied: JacORB has no counterpart for it");
        }
    }
}
