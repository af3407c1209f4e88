package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * This class returns framework objects
 */
public class CEFactory {
   /**
    * Created lazily by getFactory and never replaced afterwards.
    */
   private static CEFactory s_factory = null;

    /**
     * Creates a singleton of the factory class.
     *
     * @return An instance of @link com.dranetor.sdk.framework.internal.CEFactory.
     */
    public static synchronized CEFactory getFactory() {
        // Synchronized, so concurrent first calls cannot create two factories.
        if( s_factory == null ) {
            s_factory = new CEFactory();
        }
        return s_factory;
    }

    /** Creates a new session from a security session object
      * @param sec The security session
      * @return A IEnterpriseSession.
      */
    public IEnterpriseSession makeSession(ISecuritySession sec) throws SDKException{

      return new EnterpriseSession(sec);
    }

    /** Creates a new session manager
      * @return A session manager.
      */
    public ISessionMgr makeSessionMgr() throws SDKException{

        // Each call builds a new SessionMgr. CrystalEnterprise.getSessionMgr keeps the first one,
        // so applications going through it share a single manager.
        return new SessionMgr();
    }


}
