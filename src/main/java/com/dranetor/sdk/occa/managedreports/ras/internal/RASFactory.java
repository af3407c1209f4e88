package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * This class implements the IOCCAFactory which is used to create a ReportAppFactory object. 
 */
public class RASFactory implements IOCCAFactory
{
   private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ras.internal.RASFactory");
   private static RASFactory instance = null;

   /**
    * This method is used to obtain the shared factory for this class.  Based on the
    * Singleton pattern.
    */
   public static synchronized RASFactory getFactory()
   {
      // Created lazily under the class lock, so concurrent first callers all receive the same
      // instance.
      if (instance == null)
         instance = new RASFactory();

      return instance;
   }

   /**
    * This method will make the factory that will then be used to make the ReportAppSession
    * object.
    */
   public Object makeOCCA(String session, ISecuritySession securitySession) throws SDKException
   {
      if (logger.isDebugEnabled()) {
         logger.debug("enter: makeOCCA()");
      }
      // Every call builds a new factory from the session and security session; nothing is cached.
      RASReportAppFactory occa = new RASReportAppFactory(session, securitySession);
      if (logger.isDebugEnabled()) {
         logger.debug("exit: makeOCCA()");
      }
      return occa;
   }
}
