/*
 * Builds the page server entry point for the OCCA framework: one lazily created shared PSFactory
 * turns each server name and security session into a new PSReportSourceFactory, returned as a
 * plain Object.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class PSFactory implements IOCCAFactory
{
    private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PSFactory");

    private static PSFactory instance;

    /**
     * Synchronized so concurrent first calls get one instance; the public constructor still allows
     * others to be made.
     */
    public static synchronized PSFactory getFactory() {
        if (instance == null)
            instance = new PSFactory();
        return instance;
    }

    public PSFactory() {
        super();
    }

    /**
     * Create the OCCA object.
     *
     * @param server server name
     * @param session session info
     * @return OCCA object
     */
    public Object makeOCCA(String server, ISecuritySession session) throws SDKException
    {
        if (logger.isDebugEnabled())
            logger.debug("enter: makeOCCA()");
        // The new factory reads the APS name and user URI from the session, so session must not be
        // null.
        PSReportSourceFactory psIReportSourceFactory = new PSReportSourceFactory(server, session);
        if (logger.isDebugEnabled())
            logger.debug("exit: makeOCCA()");
        return psIReportSourceFactory;
    }
}
