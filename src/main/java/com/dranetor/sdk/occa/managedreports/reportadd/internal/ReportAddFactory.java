/*
 * Supplies report-add services: getFactory lazily builds one shared factory, and each makeOCCA
 * call constructs a new ReportAddService for the given security session, with debug log lines
 * around the construction.
 */
package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

public class ReportAddFactory implements IOCCAFactory {

    private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddFactory");

    private static ReportAddFactory instance;

    /**
     * Synchronized so that concurrent first calls share one check-and-create step and cannot each
     * build their own instance.
     */
    public static synchronized ReportAddFactory getFactory() {
        if (null == instance) {
            instance = new ReportAddFactory();
        }
        return instance;
    }

    public Object makeOCCA(String occaName, ISecuritySession session) throws SDKException {

        if (logger.isDebugEnabled()) {
            logger.debug("ReportAddFactory.makeOCCA: creating new ReportAddService");
        }
        // A new service is made on every call, so services built for different sessions share
        // nothing here.
        final ReportAddService rassvc = new ReportAddService(session);

        if (logger.isDebugEnabled()) {
            logger.debug("ReportAddFactory.makeOCCA: done creating ReportAddService");
        }

        return rassvc;
    }
}
