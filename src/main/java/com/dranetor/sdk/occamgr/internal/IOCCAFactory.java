package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes the client object of one enterprise service for a session.
 */
public interface IOCCAFactory
{
    /** An empty server name means the session's CMS. */
    Object makeOCCA(String server, ISecuritySession session) throws SDKException;
}
