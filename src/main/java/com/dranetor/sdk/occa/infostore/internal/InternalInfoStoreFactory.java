package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.IOCCAFactory;

/**
 * Makes the stored-object service ("InfoStore") of a session.
 */
public class InternalInfoStoreFactory implements IOCCAFactory
{
    private static final InternalInfoStoreFactory s_factory = new InternalInfoStoreFactory();

    public static InternalInfoStoreFactory getFactory()
    {
        return s_factory;
    }

    /** An empty server name means the session's CMS. */
    public Object makeOCCA(String server, ISecuritySession session) throws SDKException
    {
        return new InfoStore(server, session);
    }
}
